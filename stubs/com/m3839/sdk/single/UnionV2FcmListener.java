// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its anti-addiction listener.
package com.m3839.sdk.single;

public interface UnionV2FcmListener {
    void onSucceed(String msg);

    void onFailed(int code, String msg);
}
