// Stand-in for the HYKB channel SDK (a sign-in and billing service, not rebuilt here): an order.
package com.m3839.sdk.pay.bean;

public final class HykbPayInfo {
    public String goodsName;
    public String money;
    public int server;
    public String cpOrderId;
    public String ext;
}
