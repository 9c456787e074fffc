// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its init listener.
package com.m3839.sdk.login.listener;

public interface HykbV2InitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
