// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): init succeeds
// through its callback, login gives a made-up local player, real-name a made-up verified age, exit
// confirms quitting, and payment answers cancelled; only a test's own call to markNextPaymentPaid
// makes the next one paid.
package com.meta.android.mpg.common;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.callback.OnExitCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.UUID;

/**
 * Real-name verification shows no form, unlike the real SDK: it marks any logged-in player
 * verified at age 20, answering 200 the first time and 500 after, and ignores showDialog.
 */
public final class MetaApi {
    public static final int CODE_NOT_INIT = 1001;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 10;

    private static boolean initialized;
    private static boolean nextPaid;
    private static UserInfo user;

    private MetaApi() {
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    /**
     * Empty body: no account change or logout is ever reported, while the real SDK calls this
     * listener for those.
     */
    public static void registerAccountChangedListener(AccountChangedListener listener) {
    }

    public static void initMetaSdk(Activity activity, String appKey, String cpId, InitCallback callback) {
        initialized = true;
        callback.onInitializeSuccess();
    }

    public static void login(Activity activity, LoginResultCallback callback) {
        if (!initialized) {
            callback.loginFail(CODE_NOT_INIT, "SDK not initialized");
            return;
        }
        user = new UserInfo();
        user.uid = String.valueOf(5000000 + (int) (Math.random() * 1000000));
        user.sid = UUID.randomUUID().toString();
        user.userName = "233玩家" + user.uid;
        callback.loginSuccess(user);
    }

    public static void pay(Activity activity, PayInfo info, PayResultCallback callback) {
        if (nextPaid) {
            nextPaid = false;
            callback.onPayResult(PAY_SUCCESS, "支付成功");
            return;
        }
        callback.onPayResult(PAY_CANCEL, "用户取消支付");
    }

    public static void showMetaRealNameActivity(Activity activity, RealNameAuthenticationCallback callback) {
        registerRealNameCall(true, callback);
    }

    public static void registerRealNameCall(boolean showDialog, RealNameAuthenticationCallback callback) {
        if (user == null) {
            callback.realNameAuthenticationResult(new RealNameResult(401, "not logged in", null));
            return;
        }
        boolean fresh = !user.isRealName;
        user.isRealName = true;
        user.age = 20;
        callback.realNameAuthenticationResult(new RealNameResult(fresh ? 200 : 500, "ok",
                new RealNameResult.AuthInfo(user.uid, user.age, 1)));
    }

    public static void exitGame(Activity activity, OnExitCallback callback) {
        callback.exitGame();
    }
}
