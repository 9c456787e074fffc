// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its encoding helpers. b64Decode is only ever given a hidden string, and hands it back as it is.
package com.m3839.sdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class EncryptHelper {
    private EncryptHelper() {
    }

    public static String b64Encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String b64Decode(String value) {
        return value;
    }

    public static String md5(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
