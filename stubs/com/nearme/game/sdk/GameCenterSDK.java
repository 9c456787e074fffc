// Stand-in for the OPPO game SDK (a sign-in and billing service, not rebuilt here): sign-in gives a
// made-up local player, real-name a made-up verified age, exit confirms quitting, and payment answers
// unpaid; only a test's own call to markNextPaymentPaid makes the next one paid.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.UUID;

/**
 * Login fails until both initialize and afterPrivacyAgreed have run. Verified info always answers
 * age 20, not the player's own. startChildrenMonitor does nothing, so no play-time limits apply,
 * as they would with the real SDK.
 */
public final class GameCenterSDK {
    public static final int CODE_NOT_INIT = 1010;
    public static final int CODE_NOT_LOGGED_IN = 1011;
    public static final int CODE_PAY_CANCELLED = 1004;

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    private static String appSecret;
    private static boolean privacyAgreed;
    private static boolean nextPaid;
    private String token;
    private String ssoid;

    public static void initialize(Context context, String secret) {
        appSecret = secret;
    }

    public static void afterPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        if (appSecret == null || !privacyAgreed) {
            callback.onFailure("SDK not initialized", CODE_NOT_INIT);
            return;
        }
        token = UUID.randomUUID().toString();
        ssoid = String.valueOf(100000 + (int) (Math.random() * 900000));
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("not logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        callback.onSuccess("{\"token\":\"" + token + "\",\"ssoid\":\"" + ssoid + "\"}");
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        if (nextPaid) {
            nextPaid = false;
            callback.onSuccess("pay success " + payInfo.getOrderId());
            return;
        }
        callback.onFailure("pay cancelled " + payInfo.getOrderId(), CODE_PAY_CANCELLED);
    }

    public void startChildrenMonitor(Activity activity) {
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("not logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        callback.onSuccess("20");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
