// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): its payment listener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
