// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): its screen orientations.
package com.xiaomi.gamecenter.sdk;

public enum ScreenOrientation {
    horizontal, vertical
}
