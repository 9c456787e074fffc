// Stand-in for the OPPO game SDK (a sign-in and billing service, not rebuilt here): an order.
package com.nearme.game.sdk.common.model.biz;

public final class PayInfo {
    private final String orderId;
    private final String attach;
    private final int amount;

    public PayInfo(String orderId, String attach, int amount) {
        this.orderId = orderId;
        this.attach = attach;
        this.amount = amount;
    }

    public String getOrderId() { return orderId; }
    public void setProductName(String productName) { }
    public void setProductDesc(String productDesc) { }
    public void setCallbackUrl(String callbackUrl) { }
}
