// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): its login callback.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface LoginResultCallback {
    void loginSuccess(UserInfo user);

    void loginFail(int code, String msg);
}
