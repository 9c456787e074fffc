// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): its real-name callback.
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

public interface RealNameAuthenticationCallback {
    void realNameAuthenticationResult(RealNameResult result);
}
