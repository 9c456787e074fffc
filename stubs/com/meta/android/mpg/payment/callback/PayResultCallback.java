// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): its payment callback.
package com.meta.android.mpg.payment.callback;

public interface PayResultCallback {
    void onPayResult(int code, String msg);
}
