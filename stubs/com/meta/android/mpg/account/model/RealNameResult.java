// Stand-in for the 233 game SDK (a sign-in and billing service, not rebuilt here): a real-name result.
package com.meta.android.mpg.account.model;

public final class RealNameResult {
    private final int returnCode;
    private final String returnMsg;
    private final AuthInfo authInfo;

    public RealNameResult(int returnCode, String returnMsg, AuthInfo authInfo) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
        this.authInfo = authInfo;
    }

    public int getReturnCode() { return returnCode; }
    public String getReturnMsg() { return returnMsg; }
    public AuthInfo getAuthInfo() { return authInfo; }

    public static final class AuthInfo {
        private final String uuid;
        private final int age;
        private final int verifyStatus;

        public AuthInfo(String uuid, int age, int verifyStatus) {
            this.uuid = uuid;
            this.age = age;
            this.verifyStatus = verifyStatus;
        }

        public String getUuid() { return uuid; }
        public int getAge() { return age; }
        public int getVerifyStatus() { return verifyStatus; }
    }
}
