// Stand-in for the OPPO game SDK (a sign-in and billing service, not rebuilt here): its result callback.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
