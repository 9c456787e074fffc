// Stand-in for the Tencent YSDK (a sign-in service, not rebuilt here): its anti-addiction listener.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiAddictListener {
    void onTimeLimitNotify(int code, String msg);
}
