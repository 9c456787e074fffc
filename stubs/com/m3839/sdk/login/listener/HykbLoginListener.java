// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its login listener.
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

public interface HykbLoginListener {
    void onLoginFinished(boolean success, int code, HykbUser user);
}
