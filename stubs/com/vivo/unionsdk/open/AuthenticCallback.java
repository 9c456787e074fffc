// Stand-in for the VIVO union SDK (a sign-in and billing service, not rebuilt here): its authentication callback.
package com.vivo.unionsdk.open;

public interface AuthenticCallback {
    void verifyOk();

    void verifyFail(String msg);
}
