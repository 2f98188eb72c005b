/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk.payutil;

import android.app.Activity;
import android.content.Context;

import com.cmcc.migupaysdk.PayGlobal;
import com.cmcc.migupaysdk.interfaces.PayCallback;
import com.cmcc.migupaysdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultUtil {

    /** Hands the result to PayGlobal's payCallback and closes the pay screen that sent it. */
    public static void sendResult(Context context, String orderId, String code, String msg, String bankCode,
            String errCode, String tag) {
        LogUtil.debug(tag, "result " + code + " " + msg);
        PayCallback callback = PayGlobal.getInstance().payCallback;
        if (callback != null) {
            try {
                callback.payCallback(new JSONObject().put("orderId", orderId).put("code", code).put("msg", msg)
                        .put("bankCode", bankCode).put("errCode", errCode));
            } catch (JSONException e) {
                LogUtil.error(tag, e.getMessage(), e);
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
