// Stand-in for the Lenovo game SDK (a sign-in and billing service, not rebuilt here): its real-name listener.
package com.lenovo.game.listener;

public interface OnAuthVerifyListener {
    void onBackSuccess(boolean isAuthenticated, int age, String pi);

    void onBackFail(int code, String msg);
}
