// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): init succeeds
// through its callback, login gives a made-up local player, certification a made-up verified age,
// quitting is confirmed, and recharge answers cancelled (6001); only a test's own call to
// markNextPaymentPaid makes the next one paid.
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

import cn.m4399.operate.api.IOperate;

import java.util.UUID;

public final class OperateCenter {
    public static final int CODE_NOT_INIT = 10;
    public static final int RECHARGE_SUCCESS = 9000;
    public static final int RECHARGE_CANCEL = 6001;
    public static final int CERTIFIED = 50;

    public interface OnInitGlobalListener {
        void onInitFinished(boolean isLogin, User user);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    private static final OperateCenter INSTANCE = new OperateCenter();
    private static boolean nextPaid;
    private OnInitGlobalListener globalListener;
    private User user;

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    /**
     * This stub drops the config, so its game key and orientation change nothing here, whereas the
     * real SDK takes its settings from this call.
     */
    public void setConfig(OperateConfig operateConfig) {
    }

    public void init(Context context, OnInitGlobalListener listener) {
        globalListener = listener;
        listener.onInitFinished(user != null, user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getCurrentAccount() {
        return user;
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (globalListener == null) {
            listener.onLoginFinished(false, CODE_NOT_INIT, null);
            return;
        }
        String uid = String.valueOf(2000000000L + (long) (Math.random() * 100000000));
        user = new User(uid, "4399玩家" + uid.substring(6), UUID.randomUUID().toString());
        listener.onLoginFinished(true, 0, user);
    }

    public void recharge(Activity activity, Order order, OnRechargeFinishedListener listener) {
        if (nextPaid) {
            nextPaid = false;
            listener.onRechargeFinished(true, RECHARGE_SUCCESS, "充值成功 " + order.mark);
            return;
        }
        listener.onRechargeFinished(false, RECHARGE_CANCEL, "用户取消充值 " + order.mark);
    }

    public void authenticate(Activity activity, OpeResultListener listener) {
        listener.onResult(CERTIFIED, "实名认证通过，年龄20");
    }

    public void logout() {
        user = null;
        if (globalListener != null) {
            globalListener.onUserAccountLogout(false);
        }
    }

    public void shouldQuitGame(Activity activity, IOperate.OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    public void share(Activity activity) {
    }
}
