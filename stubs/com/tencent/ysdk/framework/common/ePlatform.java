// Stand-in for the Tencent YSDK (a sign-in service, not rebuilt here): its login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX
}
