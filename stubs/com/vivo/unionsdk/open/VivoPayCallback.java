// Stand-in for the VIVO union SDK (a sign-in and billing service, not rebuilt here): its payment callback.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, String orderNo);
}
