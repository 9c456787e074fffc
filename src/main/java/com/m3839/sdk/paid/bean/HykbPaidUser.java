/*
 * Fixed record of a user who passed the check: id, avatar address, nickname, type and token, all
 * set at construction.
 */
package com.m3839.sdk.paid.bean;

/**
 * 通过检测的快爆用户
 */
public final class HykbPaidUser {
    public final String userId;
    public final String avatar;
    public final String nick;
    public final String type;
    public final String token;

    public HykbPaidUser(String userId, String avatar, String nick, String type, String token) {
        this.userId = userId;
        this.avatar = avatar;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }
}
