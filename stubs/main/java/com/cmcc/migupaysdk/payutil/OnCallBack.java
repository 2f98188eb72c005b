/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk.payutil;

public interface OnCallBack {
    void onCallBack(String msg);

    void onCallBack(String picToken, String picMessage);

    void onCallBack(String resultId, String fee, String msg);
}
