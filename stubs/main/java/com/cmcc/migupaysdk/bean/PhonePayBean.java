/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk.bean;

/** What a phone-bill payment needs: the carrier token, its reserved parameter, the picture size. */
public class PhonePayBean {
    private final String cpparam;
    private final String reservedParam;
    private final String picturePixel;

    public PhonePayBean(String cpparam, String reservedParam, String picturePixel) {
        this.cpparam = cpparam;
        this.reservedParam = reservedParam;
        this.picturePixel = picturePixel;
    }

    public String getCpparam() {
        return cpparam;
    }

    public String getReservedParam() {
        return reservedParam;
    }

    public String getPicturePixel() {
        return picturePixel;
    }
}
