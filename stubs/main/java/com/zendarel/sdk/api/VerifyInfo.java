/* Stand-in for the carrier billing SDK (com.zendarel.sdk.api): only the members this app calls.
 * It answers unpaid unless a test sets its answer. */
package com.zendarel.sdk.api;

public class VerifyInfo {
    private String sdkSeq;
    private String feeRequestSeq;
    private String picToken;
    private String smsToken;
    private String smsCode;
    private String picCode;

    public void setSdkSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }
}
