/* Stand-in for the carrier billing SDK (com.zendarel.sdk.api): only the members this app calls.
 * It answers unpaid unless a test sets its answer. */
package com.zendarel.sdk.api;

public class CallBack {
    public interface ISmsCallBack {
        void onResult(int result, String seqInfo, String msg);
    }

    public interface IPicCallBack {
        void onResult(int result, String seqInfo, String picToken, String picMessage);
    }

    public interface IPayCallback {
        void onResult(int resultID, String fee, String message);
    }
}
