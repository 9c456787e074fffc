/*
 * Mirrors an increment response as a code, a message and an IncrementData body, each in a private
 * field behind its accessors.
 */
package com.m3839.sdk.achievement;

/**
 * 成就增加返回
 */
public final class IncrementResponseBean {
    private int code;
    private String msg;
    private IncrementData data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setData(IncrementData data) { this.data = data; }
}
