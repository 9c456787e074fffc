// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): silent sign-in
// succeeds only once the player has signed in on the sign-in screen, which the run plays by
// answering the screen's activity result; the signed-in account is made up.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.UUID;

public final class HuaweiIdAuthManager {
    /** The sign-in screen's result extra that names the player who signed in. */
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(params);
    }

    /** A result without the screen's answer is a cancelled sign-in. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_DISPLAY_NAME) == null) {
            return Task.failed(new IllegalStateException("sign in cancelled"));
        }
        String openId = UUID.randomUUID().toString().replace("-", "");
        AuthHuaweiId account = new AuthHuaweiId(openId.substring(0, 12), openId, "idtoken." + openId,
                "code-" + openId.substring(0, 8), data.getStringExtra(EXTRA_DISPLAY_NAME));
        HuaweiIdAuthService.signedIn = account;
        return Task.succeeded(account);
    }
}
