// Stand-in for the VIVO union SDK (a sign-in and billing service, not rebuilt here): sign-in gives a
// made-up local player through the registered account callback, real-name a made-up verified age,
// exit confirms quitting, and payment answers cancelled; only a test's own call to
// markNextPaymentPaid makes the next one paid.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public final class VivoUnionSDK {
    public static final int CODE_PAY_SUCCESS = 0;
    public static final int CODE_PAY_CANCEL = -1;

    private static VivoAccountCallback accountCallback;
    private static boolean privacyAgreed;
    private static boolean nextPaid;
    private static String openId;

    private VivoUnionSDK() {
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (!privacyAgreed) {
            accountCallback.onVivoAccountLoginCancel();
            return;
        }
        openId = UUID.randomUUID().toString().replace("-", "");
        accountCallback.onVivoAccountLogin("vivo_" + openId.substring(0, 6), openId, UUID.randomUUID().toString());
    }

    public static void reportLoginResult(Context context, String code, String message) {
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (nextPaid) {
            nextPaid = false;
            callback.onVivoPayResult(CODE_PAY_SUCCESS, payInfo.cpOrderNo);
            return;
        }
        callback.onVivoPayResult(CODE_PAY_CANCEL, payInfo.cpOrderNo);
    }

    public static void doAuthentication(AuthenticCallback callback, Activity activity, String authKey) {
        callback.verifyOk();
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (openId == null) {
            callback.onGetRealNameInfoFailed();
            return;
        }
        callback.onGetRealNameInfoSucc(true, 20);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }
}
