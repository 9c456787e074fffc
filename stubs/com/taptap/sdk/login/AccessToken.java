// Stand-in for the TapTap SDK (a sign-in service, not rebuilt here): the account's access token.
package com.taptap.sdk.login;

public final class AccessToken {
    private final String kid;
    private final String macKey;
    private final String scopes;

    AccessToken(String kid, String macKey, String scopes) {
        this.kid = kid;
        this.macKey = macKey;
        this.scopes = scopes;
    }

    public String getKid() { return kid; }
    public String getTokenType() { return "mac"; }
    public String getMacKey() { return macKey; }
    public String getMacAlgorithm() { return "hmac-sha-1"; }
    public String getScopes() { return scopes; }
}
