// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): init
// succeeds, sign-in gives a made-up local account, exit confirms quitting, and payment answers
// cancelled; only a test's own call to markNextPaymentPaid makes the next one paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public final class MiCommplatform {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_NOT_INIT = -102;
    public static final int CODE_EXIT = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAppInfo appInfo;
    private static boolean nextPaid;
    private boolean userAgreed;

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        listener.finishInitProcess(new ArrayList<>(), CODE_SUCCESS);
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    public void onUserAgreed(Context context) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo == null) {
            listener.finishLoginProcess(CODE_NOT_INIT, null);
            return;
        }
        String uid = String.valueOf(3000000 + (int) (Math.random() * 1000000));
        listener.finishLoginProcess(CODE_SUCCESS, new MiAccountInfo(uid, UUID.randomUUID().toString(), "mi_" + uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        if (nextPaid) {
            nextPaid = false;
            listener.finishPayProcess(CODE_SUCCESS);
            return;
        }
        listener.finishPayProcess(CODE_CANCEL);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(CODE_EXIT);
    }
}
