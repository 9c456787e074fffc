// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): its exit callback.
package com.meta.android.mpg.common.callback;

public interface OnExitCallback {
    void exitGame();
}
