// Stand-in for the TapTap SDK (a sign-in service, not rebuilt here): its options.
package com.taptap.sdk.core;

public final class TapTapSdkOptions {
    public final String clientId;
    public final String clientToken;
    public final int region;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }
}
