// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): an order, built by its Builder.
package com.meta.android.mpg.payment.model;

public final class PayInfo {
    public final String cpOrderId;
    public final int price;

    private PayInfo(Builder builder) {
        cpOrderId = builder.cpOrderId;
        price = builder.price;
    }

    public static final class Builder {
        private String cpOrderId;
        private int price;

        public Builder setCpOrderId(String value) { cpOrderId = value; return this; }
        public Builder setProductCode(String value) { return this; }
        public Builder setProductName(String value) { return this; }
        public Builder setPrice(int value) { price = value; return this; }
        public Builder setProductCount(int value) { return this; }
        public Builder setCpExtra(String value) { return this; }
        public PayInfo build() { return new PayInfo(this); }
    }
}
