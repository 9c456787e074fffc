// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): its user listener.
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

public interface HykbUserListener {
    void onLoginSucceed(HykbUser user);

    void onSwitchUser(HykbUser user);

    void onLogout(int code, String msg);
}
