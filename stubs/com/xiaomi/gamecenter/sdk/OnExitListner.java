// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): its exit dialog's listener.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
