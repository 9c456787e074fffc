// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): sign-in that
// signs in a made-up local player and keeps it until logout. Every answer comes on the calling thread.
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

import java.util.UUID;

/**
 * Answers come at once with no sign-in screen, unlike the real SDK; the id and orientation are
 * ignored, and setAntiListener drops its listener, so no anti-addiction status ever arrives.
 */
public final class HykbLogin {
    public static final int CODE_NOT_INIT = 1001;
    public static final int CODE_LOGOUT = 2001;

    private static boolean initialized;
    private static HykbUserListener userListener;
    private static HykbUser user;
    private static int nextUid = 10001;

    private HykbLogin() {
    }

    public static void init(Activity activity, String id, int orientation, HykbV2InitListener listener) {
        initialized = true;
        listener.onSucceed();
    }

    public static void setUserListener(HykbUserListener listener) {
        userListener = listener;
    }

    public static void setAntiListener(HykbAntiListener listener) {
    }

    public static HykbUser getUser() {
        return user;
    }

    public static void login(Activity activity, HykbLoginListener listener) {
        if (!initialized) {
            listener.onLoginFinished(false, CODE_NOT_INIT, null);
            return;
        }
        String uid = String.valueOf(nextUid++);
        user = new HykbUser(uid, "玩家" + uid, "1", UUID.randomUUID().toString(), UUID.randomUUID().toString());
        listener.onLoginFinished(true, 0, user);
    }

    public static void logout(Activity activity) {
        user = null;
        if (userListener != null) {
            userListener.onLogout(CODE_LOGOUT, "已退出登录");
        }
    }

    public static void releaseSDK() {
        initialized = false;
        user = null;
        userListener = null;
    }
}
