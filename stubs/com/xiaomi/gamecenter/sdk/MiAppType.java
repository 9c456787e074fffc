// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): its app types.
package com.xiaomi.gamecenter.sdk;

public enum MiAppType {
    online, offline
}
