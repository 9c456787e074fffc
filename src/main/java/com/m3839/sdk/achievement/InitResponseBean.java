/*
 * Mirrors the init response as a code, a message and a GameInfo body, each kept in a private
 * field.
 */
package com.m3839.sdk.achievement;

/**
 * 初始化返回
 */
public final class InitResponseBean {
    private int code;
    private String msg;
    private GameInfo data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setData(GameInfo data) { this.data = data; }
}
