// Stand-in for the Lenovo game SDK (a sign-in and billing service, not rebuilt here): its sign-in and quit result.
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
    void onFinished(boolean success, String data);
}
