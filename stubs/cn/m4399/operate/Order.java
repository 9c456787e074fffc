// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): a recharge order, in whole yuan.
package cn.m4399.operate;

public final class Order {
    final int amountYuan;
    final String mark;
    String commodity = "";
    boolean supportExcess;

    public Order(int amountYuan, String mark) {
        this.amountYuan = amountYuan;
        this.mark = mark;
    }

    public Order commodity(String value) { commodity = value; return this; }
    public Order supportExcess(boolean value) { supportExcess = value; return this; }
}
