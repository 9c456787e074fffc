// Stand-in for the TapTap SDK (a sign-in service, not rebuilt here): init keeps the options.
package com.taptap.sdk.core;

import android.content.Context;

public final class TapTapSdk {
    private static TapTapSdkOptions options;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    public static boolean isInitialized() {
        return options != null;
    }
}
