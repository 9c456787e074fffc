// Stand-in for the 4399 operate SDK (a sign-in and billing service, not rebuilt here): a recharge order, in whole yuan.
package cn.m4399.operate;

public final class Order {
    final String mark;

    public Order(int amountYuan, String mark) {
        this.mark = mark;
    }

    public Order commodity(String value) { return this; }
    public Order supportExcess(boolean value) { return this; }
}
