// Stand-in for the TapTap SDK (a sign-in service, not rebuilt here): login gives a made-up
// local account, and fails before init.
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.Arrays;
import java.util.UUID;

public final class TapTapLogin {
    private TapTapLogin() {
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (!TapTapSdk.isInitialized()) {
            callback.onFail(new IllegalStateException("TapTap SDK is not initialized"));
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        TapTapAccount account = new TapTapAccount(id, "u" + id, "tap_" + id.substring(0, 6),
                new AccessToken("kid-" + id.substring(0, 8), UUID.randomUUID().toString(), Arrays.toString(scopes)));
        callback.onSuccess(account);
    }

    public static void logout() {
    }
}
