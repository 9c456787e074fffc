// Stand-in for the OPPO game SDK (a sign-in and billing service, not rebuilt here): its exit dialog's callback.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
