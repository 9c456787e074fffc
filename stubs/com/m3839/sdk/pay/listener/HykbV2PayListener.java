// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its payment listener.
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

public interface HykbV2PayListener {
    void onSucceed(HykbPayInfo info);

    void onFailed(HykbPayInfo info, int code, String msg);
}
