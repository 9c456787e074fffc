// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its anti-addiction listener.
package com.m3839.sdk.login.listener;

public interface HykbAntiListener {
    void onAntiStatus(int code, String msg);
}
