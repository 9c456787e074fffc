// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): its account listener.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface AccountChangedListener {
    void onAccountChanged(UserInfo user);

    void onAccountLogout();
}
