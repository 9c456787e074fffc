// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): its init listener.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethods, int gameConfig);
}
