// Stand-in for the Lenovo game SDK (a sign-in and billing service, not rebuilt here): sign-in gives a
// made-up local token, real-name a made-up verified age, quitting is confirmed, and payment answers
// cancelled; only a test's own call to markNextPaymentPaid makes the next one paid.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import com.lenovo.game.listener.OnAuthVerifyListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class LenovoGameApi {
    public static final int PAY_SUCCESS = 1001;
    public static final int PAY_CANCEL = 1003;
    public static final int CODE_BAD_TOKEN = 2001;

    private static final Set<String> TOKENS = new HashSet<>();
    private static String appId;
    private static boolean nextPaid;

    private LenovoGameApi() {
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    public static void doInit(Activity activity, String id, String privateKey) {
        appId = id;
    }

    public static void doAutoLogin(Activity activity, IAuthResult result) {
        if (appId == null) {
            result.onFinished(false, "not initialized");
            return;
        }
        String token = "ZAgAAAAAAAGE9" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(token);
        result.onFinished(true, token);
    }

    public static void doPay(Activity activity, String token, GamePayRequest request, IPayResult result) {
        if (nextPaid) {
            nextPaid = false;
            result.onPayResult(PAY_SUCCESS, "sign-" + request.getParam("cpOrderNo"), "支付成功");
            return;
        }
        result.onPayResult(PAY_CANCEL, "", "用户取消支付");
    }

    public static void doCheckRealAuth(Activity activity, String token, OnAuthVerifyListener listener) {
        if (!TOKENS.contains(token)) {
            listener.onBackFail(CODE_BAD_TOKEN, "token invalid");
            return;
        }
        listener.onBackSuccess(true, 20, "pi-" + token.hashCode());
    }

    public static void doQuit(Activity activity, IAuthResult result) {
        TOKENS.clear();
        result.onFinished(true, "quit");
    }
}
