// Stand-in for Huawei Account Kit (a sign-in service, not rebuilt here): the signed-in account.
package com.huawei.hms.support.hwid.result;

/**
 * Holds the five account values passed to its constructor and hands each back unchanged.
 */
public final class AuthHuaweiId {
    private final String uid;
    private final String openId;
    private final String idToken;
    private final String authorizationCode;
    private final String displayName;

    public AuthHuaweiId(String uid, String openId, String idToken, String authorizationCode, String displayName) {
        this.uid = uid;
        this.openId = openId;
        this.idToken = idToken;
        this.authorizationCode = authorizationCode;
        this.displayName = displayName;
    }

    public String getUid() { return uid; }
    public String getOpenId() { return openId; }
    public String getIdToken() { return idToken; }
    public String getAuthorizationCode() { return authorizationCode; }
    public String getDisplayName() { return displayName; }
}
