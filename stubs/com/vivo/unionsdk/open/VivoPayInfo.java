// Stand-in for the VIVO union SDK (a sign-in and billing service, not rebuilt here): an order, built by its Builder.
package com.vivo.unionsdk.open;

public final class VivoPayInfo {
    final String cpOrderNo;

    private VivoPayInfo(Builder builder) {
        cpOrderNo = builder.cpOrderNo;
    }

    public static final class Builder {
        private String cpOrderNo;

        /**
         * Every setter but setCpOrderNo drops its value in this stub, unlike the VIVO union SDK,
         * whose order carries them, amount and signature included.
         */
        public Builder setAppId(String value) { return this; }
        public Builder setCpOrderNo(String value) { cpOrderNo = value; return this; }
        public Builder setExtInfo(String value) { return this; }
        public Builder setNotifyUrl(String value) { return this; }
        public Builder setOrderAmount(String value) { return this; }
        public Builder setProductDesc(String value) { return this; }
        public Builder setProductName(String value) { return this; }
        public Builder setBalance(String value) { return this; }
        public Builder setVipLevel(String value) { return this; }
        public Builder setRoleLevel(String value) { return this; }
        public Builder setParty(String value) { return this; }
        public Builder setRoleId(String value) { return this; }
        public Builder setRoleName(String value) { return this; }
        public Builder setServerName(String value) { return this; }
        public Builder setVivoSignature(String value) { return this; }
        public VivoPayInfo build() { return new VivoPayInfo(this); }
    }
}
