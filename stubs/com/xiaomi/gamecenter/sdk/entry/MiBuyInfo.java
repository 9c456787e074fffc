// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): an order.
package com.xiaomi.gamecenter.sdk.entry;

public final class MiBuyInfo {
    private String cpOrderId;
    private String productCode;
    private int count;
    private String cpUserInfo;
    private int amount;
    private String purchaseName;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setCount(int count) { this.count = count; }
    public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setPurchaseName(String purchaseName) { this.purchaseName = purchaseName; }
}
