/*
 * Robolectric tests of the pay SDK pieces: WeChat results routed by entrance number, phone pay
 * confirm messages, and the union cashier view. setUp points PayGlobal's pay callback at the
 * results list and clears the recharge callback. tearDown calls MiguSdk.answerUnpaid, so a canned
 * answer set with MiguSdk.setAnswer in one test does not carry into the next.
 */
package com.cmcc.migupaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.migupaysdk.activity.MiguPlayCashierActivity;
import com.cmcc.migupaysdk.activity.PayResultActivity;
import com.cmcc.migupaysdk.activity.UnionPayCashierActivity;
import com.cmcc.migupaysdk.activity.UnionPayCenterCashierActivity;
import com.cmcc.migupaysdk.activity.UnionPayPopupCashierActivity;
import com.cmcc.migupaysdk.activity.wxapi.WXPayBaseActivity;
import com.cmcc.migupaysdk.bean.PhonePayBean;
import com.cmcc.migupaysdk.customview.view.CashierPageView;
import com.cmcc.migupaysdk.customview.view.UnionCashierView;
import com.cmcc.migupaysdk.pay.PhonePayConfirm;
import com.cmcc.migupaysdk.payutil.OnCallBack;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zendarel.sdk.api.MiguSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaySdkPiecesTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Flattens each result to code, msg and errCode. optString gives an empty string for an
        // absent field, hence the trailing space in expectations such as "0000 支付成功 ".
        PayGlobal.getInstance().payCallback = result -> results.add(result.optString("code") + " "
                + result.optString("msg") + " " + result.optString("errCode"));
        PayGlobal.getInstance().rechargeCallback = null;
    }

    @After
    public void tearDown() {
        MiguSdk.answerUnpaid();
    }

    /**
     * The entrance is stored before the activity is built and answered, because onResp routes the
     * result by it. The activity is returned so callers can check whether it is finishing or which
     * activity it started.
     */
    private Activity respond(int entrance, int errCode, String errStr) {
        PayGlobal.getInstance().weChatPayEntrance = entrance;
        WXPayBaseActivity activity = Robolectric.buildActivity(WXPayBaseActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void wechatResultForCashierEntrances() {
        // Indexed by entrance; the nulls fill slots 0, 2 and 3, which are not cashier entrances.
        // Entrance 1 maps to UnionPayCashierActivity, 4 to the centre cashier, 5 to the popup
        // cashier and 6 to MiguPlayCashierActivity.
        Class<?>[] cashiers = {null, UnionPayCashierActivity.class, null, null, UnionPayCenterCashierActivity.class,
                UnionPayPopupCashierActivity.class, MiguPlayCashierActivity.class};
        for (int entrance : new int[]{1, 4, 5, 6}) {
            results.clear();
            respond(entrance, 0, null);
            respond(entrance, -1, "");
            respond(entrance, -1, "余额不足");
            respond(entrance, -5, "");
            // Only the -5 answer carries an errCode. A -1 with an empty errStr falls back to the
            // generic message, while a non-empty errStr becomes the msg.
            assertEquals(List.of("0000 支付成功 ", "S009 订单处理失败 ", "S009 余额不足 ", "S009 订单处理失败 -5"), results);

            // A cancel (-2) does not reach payCallback at these entrances. Instead it reopens that
            // entrance's cashier with bankCode WX and returnCode S001.
            Intent cashier = shadowOf(respond(entrance, -2, null)).getNextStartedActivity();
            assertEquals(cashiers[entrance].getName(), cashier.getComponent().getClassName());
            assertEquals("WX", cashier.getStringExtra("bankCode"));
            assertEquals("S001", cashier.getStringExtra("returnCode"));
        }
    }

    @Test
    public void wechatResultForRechargeAndDirectEntrances() {
        List<String> statuses = new ArrayList<>();
        PayGlobal.getInstance().rechargeCallback = result -> statuses.add(result.optString("status"));
        for (int errCode : new int[]{0, -1, -2}) {
            // With a recharge callback, entrance 2 finishes the activity for every code. The
            // statuses are 0 for success, 1 for -1, and empty for -2, whose result has no status.
            assertTrue(respond(2, errCode, null).isFinishing());
        }
        assertEquals(List.of("0", "1", ""), statuses);

        PayGlobal.getInstance().rechargeCallback = null;
        // With no recharge callback, a failure at entrance 2 opens PayResultActivity with status 1
        // instead.
        Intent screen = shadowOf(respond(2, -1, null)).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("1", screen.getStringExtra("status"));

        for (int errCode : new int[]{0, -2, -1}) {
            // Entrance 3 reports straight to payCallback. Here a cancel gives S001 用户中途取消 rather
            // than reopening a cashier.
            respond(3, errCode, "");
        }
        assertEquals(List.of("0000 支付成功 ", "S001 用户中途取消 ", "S009 订单处理失败 "), results);
    }

    /**
     * Each overload tags its line, so the results show which one answered: sms for one argument,
     * pic for two, pay for three.
     */
    private final OnCallBack phoneCallBack = new OnCallBack() {
        public void onCallBack(String msg) {
            results.add("sms " + msg);
        }

        public void onCallBack(String picToken, String picMessage) {
            results.add("pic " + picToken + " " + picMessage);
        }

        public void onCallBack(String resultId, String fee, String msg) {
            results.add("pay " + resultId + " " + fee + " " + msg);
        }
    };

    @Test
    public void phonePayCodesReachTheCallerOnlyOnSuccessAndPayMessagesAreMapped() {
        PhonePayConfirm confirm = new PhonePayConfirm();
        PhonePayBean bean = new PhonePayBean("token", "reserved", "120*40");
        android.content.Context context = RuntimeEnvironment.getApplication();
        confirm.getVerificationCode(context, "1", "13800000000", "fee", "seq", phoneCallBack);
        confirm.getGraphCode(context, "10", bean, "fee", "seq", phoneCallBack);
        confirm.pay(context, false, bean, "order-1", "1", null, null, null, null, phoneCallBack);
        // Under the unpaid default answer, neither code request reports anything; only pay
        // answers, with 0 UNPAID 未支付.
        assertEquals(List.of("pay 0 UNPAID 未支付"), results);

        results.clear();
        MiguSdk.setAnswer(1, "PT1", "sent");
        confirm.getVerificationCode(context, "1", "13800000000", "fee", "seq", phoneCallBack);
        confirm.getGraphCode(context, "10", bean, "fee", "seq", phoneCallBack);
        // After setAnswer(1, "PT1", "sent"), both code requests answer. The verification request
        // passes only the message, while the graph request passes PT1 as picToken.
        assertEquals(List.of("sms sent", "pic PT1 sent"), results);

        results.clear();
        for (String code : new String[]{"G1200", "CT0002", "G1202", "G9999"}) {
            MiguSdk.setAnswer(2, code, "carrier says no");
            confirm.pay(context, false, bean, "order-1", "10", "pic", "pt", "st", "sms", phoneCallBack);
        }
        // Under answer kind 2, G1200 maps to the picture code message and CT0002 and G1202 to the
        // SMS code message. The unknown G9999 keeps the carrier's own message.
        assertEquals(List.of("pay 2 G1200 图形验证码输入不正确，请重新输入", "pay 2 CT0002 短信验证码输入不正确，请重新输入",
                "pay 2 G1202 短信验证码输入不正确，请重新输入", "pay 2 G9999 carrier says no"), results);
    }

    @Test
    public void unionCashierViewHoldsThePageAndForwardsToIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-argument constructor also places a CashierPageView as child 0.
        assertTrue(new UnionCashierView(activity).getChildAt(0) instanceof CashierPageView);

        List<String> answers = new ArrayList<>();
        UnionCashierView view = new UnionCashierView(activity, "1.0", "uuid", "app-1", "cp-1", true, null, "default",
                activity.getPackageName(), null, null, result -> answers.add(result.optString("status")));
        assertTrue(view.getChildAt(0) instanceof CashierPageView);
        view.pay(new JSONObject().put("orderId", "order-1"));
        view.setPhonePayEnable(false);
        MiguSdk.setAnswer(1, "0000", "ok");
        view.phonePay(new PhonePayBean("token", "reserved", "120*40"));
        view.setPhonePayEnable(true);
        view.phonePay(new PhonePayBean("token", "reserved", "120*40"));
        // One answer per call: pay with only an orderId gives 1, phonePay while disabled gives 1,
        // and phonePay once enabled, under the 0000 answer, gives 0.
        assertEquals(List.of("1", "1", "0"), answers);
    }
}
