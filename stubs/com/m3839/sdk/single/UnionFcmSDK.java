// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its anti-addiction SDK,
// whose init succeeds.
package com.m3839.sdk.single;

import android.app.Activity;

public final class UnionFcmSDK {
    private UnionFcmSDK() {
    }

    public static void init(Activity activity, UnionFcmParam fcmParam, UnionV2FcmListener listener) {
        listener.onSucceed("anti-addiction started for game " + fcmParam.gameId);
    }

    public static void releaseSDK() {
    }
}
