// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): its init callback.
package com.meta.android.mpg.initialize;

public interface InitCallback {
    void onInitializeSuccess();

    void onInitializeFail(int code, String msg);
}
