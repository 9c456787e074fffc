// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): the signed-in player.
package com.meta.android.mpg.account.model;

public final class UserInfo {
    public String uid;
    public String sid;
    public String userName;
    public String userIcon = "";
    public boolean isGuest;
    public boolean isRealName;
    public int age;
}
