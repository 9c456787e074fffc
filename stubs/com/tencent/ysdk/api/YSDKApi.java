// Stand-in for the Tencent YSDK (a sign-in service, not rebuilt here): login on QQ or WX
// signs in a made-up local player and tells the user listener; game start tells the anti-addiction
// listener of a made-up verified adult; activity results are accepted.
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public final class YSDKApi {
    public static final int CODE_NOT_STARTED = 1001;

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static boolean started;
    private static UserLoginRet user;

    private YSDKApi() {
    }

    public static void setUserListener(UserListener listener) { userListener = listener; }
    public static void setAntiAddictListener(AntiAddictListener listener) { antiAddictListener = listener; }
    public static void init() { started = false; }
    public static void start() { started = true; }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.ordinal() + 1;
        if (!started) {
            ret.ret = 1;
            ret.errorCode = CODE_NOT_STARTED;
            ret.msg = "YSDK not started";
        } else {
            ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ret.nick_name = platform.name().toLowerCase() + "_player";
            ret.pf = "desktop_m_" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString();
            ret.accessToken = UUID.randomUUID().toString();
            ret.payToken = UUID.randomUUID().toString();
            user = ret;
        }
        userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        user = null;
    }

    public static void setAntiAddictGameStart() {
        if (antiAddictListener != null && user != null) {
            antiAddictListener.onTimeLimitNotify(0, "verified adult, age 20");
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
