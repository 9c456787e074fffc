// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the SDK's common refusal codes, with their messages from the app's strings.
package com.m3839.sdk.common.bean;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.ResourcesUtils;

public final class CommonRespCodeBean {
    public static final int CODE_NOT_INIT = 2001;
    public static final int CODE_NOT_LOGIN = 2002;

    private final int code;
    private final String msg;

    private CommonRespCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static CommonRespCodeBean errorInitNot() {
        return new CommonRespCodeBean(CODE_NOT_INIT,
                ResourcesUtils.getString(CommonMananger.getInstance().getContext(), "hykb_common_not_init"));
    }

    public static CommonRespCodeBean errorNotLogin() {
        return new CommonRespCodeBean(CODE_NOT_LOGIN,
                ResourcesUtils.getString(CommonMananger.getInstance().getContext(), "hykb_common_not_login"));
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
