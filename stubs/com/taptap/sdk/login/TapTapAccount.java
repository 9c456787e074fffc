// Stand-in for the TapTap SDK (a sign-in service, not rebuilt here): the signed-in account.
package com.taptap.sdk.login;

public final class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String name;
    private final AccessToken accessToken;

    TapTapAccount(String openId, String unionId, String name, AccessToken accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
        this.accessToken = accessToken;
    }

    public String getOpenId() { return openId; }
    public String getUnionId() { return unionId; }
    public String getName() { return name; }
    /**
     * Empty here, unlike the TapTap SDK, which gives the account's avatar URL.
     */
    public String getAvatar() { return ""; }
    public String getEmail() { return ""; }
    public AccessToken getAccessToken() { return accessToken; }
}
