/* Stand-in for the carrier billing SDK (com.zendarel.sdk.api): only the members this app calls.
 * It answers unpaid unless a test sets its answer. */
package com.zendarel.sdk.api;

import android.content.Context;

/** Each call answers at once with the set answer: result 1 is success, any other a failure. */
public class MiguSdk {
    public static final int UNPAID = 0;

    private static int result = UNPAID;
    private static String code = "UNPAID";
    private static String message = "未支付";

    /** For tests: the answer of the following calls. */
    public static void setAnswer(int result, String code, String message) {
        MiguSdk.result = result;
        MiguSdk.code = code;
        MiguSdk.message = message;
    }

    public static void answerUnpaid() {
        setAnswer(UNPAID, "UNPAID", "未支付");
    }

    public static void querySmsCode(Context context, Boolean isFriendPay, String mobile, String sdkSeq,
            String feeRequestSeq, CallBack.ISmsCallBack callBack) {
        callBack.onResult(result, sdkSeq, message);
    }

    public static void queryPicCode(Context context, String pixel, String sdkSeq, String feeRequestSeq,
            CallBack.IPicCallBack callBack) {
        callBack.onResult(result, sdkSeq, code, message);
    }

    public static void pay(Context context, boolean isFriendPay, String orderId, String payType, VerifyInfo verifyInfo,
            String token, String reservedParam, CallBack.IPayCallback callBack) {
        callBack.onResult(result, code, message);
    }
}
