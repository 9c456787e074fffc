// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): the sign-in parameters' builder.
package com.huawei.hms.support.hwid.request;

import java.util.LinkedHashSet;
import java.util.Set;

public final class HuaweiIdAuthParamsHelper {
    private final Set<String> requested = new LinkedHashSet<>();

    public HuaweiIdAuthParamsHelper setIdToken() { requested.add("idToken"); return this; }
    public HuaweiIdAuthParamsHelper setAuthorizationCode() { requested.add("authorizationCode"); return this; }
    public HuaweiIdAuthParamsHelper setProfile() { requested.add("profile"); return this; }
    public HuaweiIdAuthParams createParams() { return new HuaweiIdAuthParams(requested); }
}
