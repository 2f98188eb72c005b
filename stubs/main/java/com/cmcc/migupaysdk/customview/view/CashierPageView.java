/* Stand-in for the rest of the pay SDK (com.cmcc.migupaysdk), billing: only the members this app calls. */
package com.cmcc.migupaysdk.customview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.bean.PhonePayBean;
import com.cmcc.migupaysdk.interfaces.CashierPageItemClickListener;
import com.cmcc.migupaysdk.interfaces.InitCashierPageViewListener;
import com.cmcc.migupaysdk.interfaces.PayCallback;
import com.cmcc.migupaysdk.payutil.SunEnum;
import com.cmcc.migupaysdk.util.LogUtil;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier page: a plain page whose pay answers unpaid and whose phone pay goes through the
 * carrier SDK stand-in; each result goes to the payCallback.
 */
public class CashierPageView extends LinearLayout {
    private final String appId;
    private final PayCallback payCallback;
    private boolean phonePayEnable = true;

    public CashierPageView(Context context) {
        this(context, null, null, null, null, false, null, null, null, null, null, null);
    }

    public CashierPageView(Context context, String version, String uuid, String appId, String cpId,
            boolean isOrderAutoConfirmed, SunEnum sunEnum, String skinStyle, String packageName,
            InitCashierPageViewListener initListener, CashierPageItemClickListener itemClickListener,
            PayCallback payCallback) {
        super(context);
        this.appId = appId;
        this.payCallback = payCallback;
        TextView title = new TextView(context);
        title.setText("cashier");
        addView(title);
    }

    private void answer(String status, String msg) {
        LogUtil.debug("cashier " + appId + ": " + status + " " + msg);
        if (payCallback != null) {
            try {
                payCallback.payCallback(new JSONObject().put("status", status).put("resultMsg", msg));
            } catch (JSONException e) {
                LogUtil.error("cashier", e.getMessage(), e);
            }
        }
    }

    public void pay(JSONObject orderInfo) {
        answer("1", "未支付");
    }

    public void phonePay(PhonePayBean phonePayBean) {
        if (!phonePayEnable) {
            answer("1", "话费支付不可用");
            return;
        }
        MiguSdk.pay(getContext(), false, null, "1", null, phonePayBean.getCpparam(), phonePayBean.getReservedParam(),
                new CallBack.IPayCallback() {
                    @Override
                    public void onResult(int resultID, String fee, String message) {
                        answer(resultID == 1 ? "0" : "1", message);
                    }
                });
    }

    public void setPhonePayEnable(boolean flag) {
        phonePayEnable = flag;
    }
}
