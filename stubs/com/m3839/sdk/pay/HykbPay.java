// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): payment,
// which answers unpaid; only a test's own call to markNextPaymentPaid makes the next one paid.
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbV2PayListener;

public final class HykbPay {
    public static final int CODE_UNPAID = 3001;

    private static boolean nextPaid;

    private HykbPay() {
    }

    /** For tests only. */
    public static void markNextPaymentPaid() {
        nextPaid = true;
    }

    public static void pay(Activity activity, HykbPayInfo info, HykbV2PayListener listener) {
        if (nextPaid) {
            nextPaid = false;
            listener.onSucceed(info);
            return;
        }
        listener.onFailed(info, CODE_UNPAID, "「" + info.goodsName + "」" + info.money + "元 订单未支付");
    }
}
