// Stand-in for the VIVO union SDK (a sign-in and billing service, not rebuilt here): its exit dialog's callback.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
