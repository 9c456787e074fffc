// Stand-in for the Lenovo game SDK (a sign-in and billing service, not rebuilt here): its payment result.
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
