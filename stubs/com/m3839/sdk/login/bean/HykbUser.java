// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): the signed-in player.
package com.m3839.sdk.login.bean;

public final class HykbUser {
    private final String userId;
    private final String nick;
    private final String type;
    private final String token;
    private final String accessToken;

    public HykbUser(String userId, String nick, String type, String token, String accessToken) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
        this.accessToken = accessToken;
    }

    public String getUserId() { return userId; }
    public String getNick() { return nick; }
    public String getType() { return type; }
    public String getToken() { return token; }
    public String getAccessToken() { return accessToken; }
}
