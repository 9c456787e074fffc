// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): the app's registration.
package com.xiaomi.gamecenter.sdk.entry;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiAppType;
import com.xiaomi.gamecenter.sdk.ScreenOrientation;

public final class MiAppInfo {
    public void setCtx(Context ctx) { }
    public void setAppId(String appId) { }
    public void setAppKey(String appKey) { }
    public void setAppType(MiAppType appType) { }
    public void setOrientation(ScreenOrientation orientation) { }
}
