// Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): an order.
package com.xiaomi.gamecenter.sdk.entry;

public final class MiBuyInfo {
    public void setCpOrderId(String cpOrderId) { }
    public void setProductCode(String productCode) { }
    public void setCount(int count) { }
    public void setCpUserInfo(String cpUserInfo) { }
    public void setAmount(int amount) { }
    public void setPurchaseName(String purchaseName) { }
}
