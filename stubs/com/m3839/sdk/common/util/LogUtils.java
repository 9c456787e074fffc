// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its log helper.
package com.m3839.sdk.common.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
