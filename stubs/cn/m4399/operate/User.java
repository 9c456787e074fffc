// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): the signed-in player.
package cn.m4399.operate;

public final class User {
    private final String uid;
    private final String name;
    private final String state;

    public User(String uid, String name, String state) {
        this.uid = uid;
        this.name = name;
        this.state = state;
    }

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getState() { return state; }
    public String getPhone() { return ""; }
}
