// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): the sign-in parameters.
package com.huawei.hms.support.hwid.request;

import java.util.Set;

public final class HuaweiIdAuthParams {
    public final Set<String> requested;

    HuaweiIdAuthParams(Set<String> requested) {
        this.requested = requested;
    }
}
