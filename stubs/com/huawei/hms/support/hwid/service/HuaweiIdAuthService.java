// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): the sign-in service.
package com.huawei.hms.support.hwid.service;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthService {
    /** The account signed in on this device, until sign-out. */
    public static AuthHuaweiId signedIn;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
    }

    public Task<AuthHuaweiId> silentSignIn() {
        return signedIn == null ? Task.failed(new IllegalStateException("sign in required")) : Task.succeeded(signedIn);
    }

    public Intent getSignInIntent() {
        return new Intent().setComponent(new ComponentName("com.huawei.hwid", "com.huawei.hms.account.SignInActivity"));
    }

    public Task<Void> signOut() {
        signedIn = null;
        return Task.succeeded(null);
    }
}
