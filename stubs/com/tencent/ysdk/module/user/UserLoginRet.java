// Stand-in for the Tencent YSDK (a sign-in service, not rebuilt here): a login result.
package com.tencent.ysdk.module.user;

public final class UserLoginRet {
    public int ret;
    public int errorCode;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken;
    public String payToken;

    public String getAccessToken() { return accessToken; }
    public String getPayToken() { return payToken; }
    public String getRefreshToken() { return null; }
}
