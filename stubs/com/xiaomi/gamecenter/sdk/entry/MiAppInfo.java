// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): the app's registration.
package com.xiaomi.gamecenter.sdk.entry;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiAppType;
import com.xiaomi.gamecenter.sdk.ScreenOrientation;

public final class MiAppInfo {
    private Context ctx;
    private String appId;
    private String appKey;
    private MiAppType appType;
    private ScreenOrientation orientation;

    public void setCtx(Context ctx) { this.ctx = ctx; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAppType(MiAppType appType) { this.appType = appType; }
    public void setOrientation(ScreenOrientation orientation) { this.orientation = orientation; }
}
