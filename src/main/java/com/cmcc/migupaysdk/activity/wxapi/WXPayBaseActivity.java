/*
 * Receives the WeChat Open SDK payment response and routes it by the entry channel stored in
 * PayGlobal.weChatPayEntrance. onResp logs the error code and text, then hands the response to
 * dealWechatPayResult. Depending on the channel, that method reports the outcome through
 * PayResultUtil.sendResult, reopens the cashier screen the payment came from, or passes a status
 * to the recharge callback or the result screen. Every path uses mContext, which is set in
 * onCreate, so responses are expected only after onCreate has run.
 */
package com.cmcc.migupaysdk.activity.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migupaysdk.PayGlobal;
import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.activity.MiguPlayCashierActivity;
import com.cmcc.migupaysdk.activity.PayBaseActivity;
import com.cmcc.migupaysdk.activity.UnionPayCashierActivity;
import com.cmcc.migupaysdk.activity.UnionPayCenterCashierActivity;
import com.cmcc.migupaysdk.activity.UnionPayPopupCashierActivity;
import com.cmcc.migupaysdk.interfaces.PayCallback;
import com.cmcc.migupaysdk.payutil.PayResultUtil;
import com.cmcc.migupaysdk.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayBaseActivity extends PayBaseActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayBaseActivity.class.getSimpleName();

    /**
     * Points to this activity. It is set in onCreate and used as the context by every result path
     * below.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Requests sent from WeChat to the app are ignored; only payment responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        LogUtil.debug("onWechatPayFinish, errCode = "+baseResp.errCode);
        LogUtil.debug("onWechatPayFinish, errStr = "+baseResp.errStr);

        dealWechatPayResult(baseResp);
    }

    /**
     * Channels 1, 4, 5 and 6 share one handling, channel 2 feeds the recharge path, and channel 3
     * reports every outcome directly. Any other channel value falls through the switch, so nothing
     * is reported or started.
     */
    private void dealWechatPayResult(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        int channel = PayGlobal.getInstance().weChatPayEntrance;
        // This message is used only when the response's errStr is empty; otherwise errStr is
        // passed on as the failure text.
        String msgFailure = "订单处理失败";

        switch (channel){
            case 1:
            case 4:
            case 5:
            case 6:

                if (errCode == BaseResp.ErrCode.ERR_OK) {// 支付成功
                    PayResultUtil.sendResult(mContext, null, "0000", "支付成功", "WX", null, TAG);
                    // 支付中途取消
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // On cancel no result is sent. Instead, the cashier matching the channel is
                    // brought back with returnCode "S001". For example, channel 4 opens
                    // UnionPayCenterCashierActivity, and channel 5 falls to the last branch and
                    // opens UnionPayPopupCashierActivity.
                    Intent goPayIntent;
                    if (channel == 1) {
                        goPayIntent = new Intent(mContext,UnionPayCashierActivity.class);
                    } else if (channel == 4) {
                        goPayIntent = new Intent(mContext,UnionPayCenterCashierActivity.class);
                    }else if( channel == 6){
                        goPayIntent = new Intent(mContext, MiguPlayCashierActivity.class);
                    }else {
                        goPayIntent = new Intent(mContext,UnionPayPopupCashierActivity.class);
                    }
                    goPayIntent.putExtra("bankCode", "WX");
                    goPayIntent.putExtra("returnCode", "S001");
                    // With CLEAR_TOP plus SINGLE_TOP, an existing cashier instance in the task is
                    // reused and gets the intent through onNewIntent. Activities above it are
                    // removed rather than a second cashier being stacked.
                    goPayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    goPayIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(goPayIntent);
                    LogUtil.debug(TAG, "微信支付取消");
                    // 支付失败
                } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
                    PayResultUtil.sendResult(mContext, null, "S009", TextUtils.isEmpty(baseResp.errStr) ? msgFailure : baseResp.errStr,
                            "WX", null, TAG);
                } else {
                    // Codes other than OK, cancel and ERR_COMM are logged and reported as "S009"
                    // with the numeric code as an extra argument. For example, errCode -4 is sent
                    // as the string "-4".
                    LogUtil.error(TAG, "errCode: "+ errCode + ", errStr: "+baseResp.errStr);
                    PayResultUtil.sendResult(mContext, null, "S009", TextUtils.isEmpty(baseResp.errStr) ? msgFailure : baseResp.errStr,
                            "WX", String.valueOf(errCode), TAG);
                }

                break;
            case 2:
                // Status is "0" for success, "1" for ERR_COMM, and an empty string for every other
                // code, including user cancel.
                String status = "";
                if (errCode == BaseResp.ErrCode.ERR_OK) {// 支付成功
                    status = "0";
                } else if (errCode == BaseResp.ErrCode.ERR_COMM) {// 支付失败
                    status = "1";
                } else {
                    status = "";
                }
                // If a recharge callback is registered, it receives a JSON object such as
                // {"status":"0","resultMsg":""}. Otherwise the result screen is opened with the
                // same status.
                PayCallback callback = PayGlobal.getInstance().rechargeCallback;
                if (callback != null) {
                    JSONObject content = new JSONObject();
                    try {
                        content.put("status", status);
                        content.put("resultMsg", "");
                        callback.payCallback(content);
                    } catch (JSONException e) {
                        LogUtil.error(TAG, e.getLocalizedMessage(), e);
                    }
                } else {
                    PayResultIntent.getInstance().goToResultActivity(mContext, 0, "19", status, "");
                }

                // Only this channel closes the activity here; the other channels leave it to the
                // code they hand off to.
                finish();
                break;
            case 3:
                // Unlike channels 1, 4, 5 and 6, this channel reports cancel as "S001" through
                // sendResult instead of reopening a cashier.
                if (errCode == BaseResp.ErrCode.ERR_OK) {// 支付成功
                    PayResultUtil.sendResult(mContext, null, "0000", "支付成功", "WX", null, TAG);
                    // 支付中途取消
                }else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    PayResultUtil.sendResult(mContext, null, "S001", "用户中途取消", "WX", null, TAG);
                    // 支付失败
                } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
                    PayResultUtil.sendResult(mContext, null, "S009", TextUtils.isEmpty(baseResp.errStr) ? msgFailure : baseResp.errStr,
                            "WX", null, TAG);
                } else {
                    LogUtil.error(TAG, "errCode: "+ errCode + ", errStr: "+baseResp.errStr);
                    PayResultUtil.sendResult(mContext, null, "S009", TextUtils.isEmpty(baseResp.errStr) ? msgFailure : baseResp.errStr,
                            "WX", String.valueOf(errCode), TAG);
                }
                break;

        }
    }

}
