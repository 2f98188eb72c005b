/*
 * Wraps MiguSdk calls for requesting an SMS code, requesting a picture code, and making a
 * phone-bill payment, and turns SDK callbacks into OnCallBack calls. Both code requests choose
 * sequence numbers the same way: for payType "10" they reuse the caller's sdkSeq and
 * feeRequestSeq, and otherwise they make fresh 30-character random strings. These values are
 * stored in mSDKSeqTwo and mFeeRequestSeqTwo, and each call overwrites them. pay builds
 * payCallback before calling MiguSdk.pay and, for any payType other than "1", sends VerifyInfo
 * with new random sequence numbers. Exceptions are caught inside each public method.
 */
package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.util.Log;

import com.cmcc.migupaysdk.bean.PhonePayBean;
import com.cmcc.migupaysdk.payutil.OnCallBack;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.VerifyInfo;

import java.util.Random;

/**电子沃支付下发验证码和验证工具类
 * 
 */

public class PhonePayConfirm {
	private static final String TAG = PhonePayConfirm.class.getName();
    /**
     * Length of every generated sequence string.
     */
    private static final int RANDOM_LENGTH = 30;
    /**
     * These codes are compared with the fee argument of the pay callback. G1200 replaces the SDK
     * message with the picture-code retry text; CT0002 and G1202 replace it with the SMS-code
     * retry text.
     */
    private static final String SUNSDK_CT0002 = "CT0002";
    private static final String SUNSDK_G1200 = "G1200";
    private static final String SUNSDK_G1202 = "G1202";
    /**
     * With payType "1", pay sends no VerifyInfo.
     */
    private final static String ONE_KEY_PAY = "1";
    /**
     * With payType "10", the code requests reuse the caller's sequence numbers instead of
     * generating new ones.
     */
    private final static String SMS_GRAPH_PAY = "10";

	private Context _context;
	private String _message;
    private String mSDKSeqTwo;
    private String mFeeRequestSeqTwo;
    /**
     * Holds the OnCallBack passed to the latest public call, and payCallback reads it when the SDK
     * answers. A later call therefore replaces the listener for a payment still pending.
     */
    private OnCallBack callBack;
    /**
     * This field is never reassigned in the shown code, so querySmsCode always receives false.
     * pay's parameter of the same name hides it there.
     */
    private Boolean isFriendPay = false;

    /**
     * 电子沃支付时下发验证码
     *
     * @param context
     * @param payType  支付类型   一键支付   或者   短信+图形
     */
    public void getVerificationCode(final Context context, String payType, String mMobile, String feeRequestSeq, String sdkSeq, final OnCallBack onCallBack){
        this.callBack = onCallBack;
        //异步获取验证码时的回调
        CallBack.ISmsCallBack sc = new CallBack.ISmsCallBack() {

            @Override
            public void onResult(int result, String seqInfo, String msg) {
                // Only result 1 is forwarded, with the SDK message; any other result reaches no
                // listener.
                if(result == 1 && null!=onCallBack){
                    onCallBack.onCallBack(msg);
                }
            }
        };

        //根据情况调用对应的API来获取验证码
        getVerificationCode(context, payType, mMobile, feeRequestSeq, sdkSeq, sc);
    }

	/**
	 * 调用sun获取短信验证码方法
	 * @param context
	 * @param mMobile 电话号码
	 * @param sc
	 */
	public void getVerificationCode(Context context, String payType, String mMobile, String feeRequestSeq, String sdkSeq, CallBack.ISmsCallBack sc) {
        try {
            // payType must be non-null; a null value throws, and the exception is caught and
            // logged below. For example, "10" with sdkSeq "ABC" sends "ABC", while "1" sends a
            // random string.
            if (payType.equals(SMS_GRAPH_PAY)) {//短信+图形
                mSDKSeqTwo = sdkSeq;
                mFeeRequestSeqTwo = feeRequestSeq;
            } else {//一键支付
                mSDKSeqTwo = getRandomCharAndNumr(RANDOM_LENGTH);//sdk流水号
                mFeeRequestSeqTwo = getRandomCharAndNumr(RANDOM_LENGTH);
            }
            MiguSdk.querySmsCode(context, isFriendPay, mMobile, mSDKSeqTwo, mFeeRequestSeqTwo, sc);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
	}

    public void getGraphCode(final Context context, String payType, final PhonePayBean pbean, String feeRequestSeq, String sdkSeq, final OnCallBack onCallBack) {
        this.callBack = onCallBack;
        CallBack.IPicCallBack ipc = new CallBack.IPicCallBack() {

            @Override
            public void onResult(int result, String seqInfo, String picToken, String picMessage) {
                // Only result 1 is forwarded, passing the picture token and message.
                if (result == 1 && null != onCallBack) {
                    onCallBack.onCallBack(picToken, picMessage);
                }
            }
        };

        //根据情况调用对应的API来获取验证码
        getGraphCode(context, payType, pbean, feeRequestSeq, sdkSeq, ipc);
    }

    /**
     * 获取图形验证码Code
     *
     * @param context
     * @param payType
     * @param pbean
     * @param ipc
     */
    private void getGraphCode(Context context, String payType, final PhonePayBean pbean, String feeRequestSeq, String sdkSeq, CallBack.IPicCallBack ipc) {
        try {
            // pbean must be non-null; its picture pixel setting is what queryPicCode receives.
            String pixel = pbean.getPicturePixel();

            if (payType.equals(SMS_GRAPH_PAY)) {//短信+图形
                mSDKSeqTwo = sdkSeq;
                mFeeRequestSeqTwo = feeRequestSeq;
            } else {//一键支付
                mSDKSeqTwo = getRandomCharAndNumr(RANDOM_LENGTH);//sdk流水号
                mFeeRequestSeqTwo = getRandomCharAndNumr(RANDOM_LENGTH);
            }

            MiguSdk.queryPicCode(context, pixel, mSDKSeqTwo, mFeeRequestSeqTwo, ipc);
        } catch (Exception e) {

        }
    }

    /**
     * 话费支付
     */
    public void pay(Context context, boolean isFriendPay, PhonePayBean pbean, String orderId, String payType, String picCode, String picToken, String smsToken, String smsCode, OnCallBack onCallBack) {
        try {
            this.callBack = onCallBack;
            // payCallback must be built before MiguSdk.pay reads it; otherwise the SDK would be
            // handed null.
            callPayCallback();
            String token = pbean.getCpparam();
            String reservedParam = pbean.getReservedParam();
            VerifyInfo viData = null;
            // One-key payment sends null verification data. Other types send fresh random sequence
            // numbers, not the ones used when requesting the codes, together with the caller's
            // tokens and codes.
            if (!payType.equals(ONE_KEY_PAY)) {
                mSDKSeqTwo = getRandomCharAndNumr(RANDOM_LENGTH);//sdk流水号
                mFeeRequestSeqTwo = getRandomCharAndNumr(RANDOM_LENGTH);
                viData = new VerifyInfo();
                viData.setSdkSeq(mSDKSeqTwo);
                viData.setFeeRequestSeq(mFeeRequestSeqTwo);
                viData.setPicToken(picToken);
                viData.setSmsToken(smsToken);
                viData.setSmsCode(smsCode);
                viData.setPicCode(picCode);
            }
            MiguSdk.pay(context, isFriendPay, orderId, payType, viData, token, reservedParam, payCallback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private CallBack.IPayCallback payCallback = null;
    private void callPayCallback() {
        payCallback = new CallBack.IPayCallback() {

            @Override
            public void onResult(final int resultID, final String fee, final String message) {
                if (null != callBack) {
                    String msg = message;
                    // For example, fee "G1200" yields the picture-code retry text, and any other
                    // fee keeps the SDK message. resultID is passed on as a string.
                    if(SUNSDK_G1200.equals(fee)){
                        msg = "图形验证码输入不正确，请重新输入";
                    } else if (SUNSDK_CT0002.equals(fee) || SUNSDK_G1202.equals(fee)) {
                        msg = "短信验证码输入不正确，请重新输入";
                    }
                    callBack.onCallBack(String.valueOf(resultID), fee, msg);
                }
            }

        };
    }

    // 生成由大写字母和数字组成的随机串
    private static String getRandomCharAndNumr(Integer length) {
        // Each position gets either a letter A to Z or a digit 0 to 9, with equal chance.
        // append(int) writes the digit as text, so length 3 could give a string like "Q7B".
        StringBuffer valSb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            if (random.nextBoolean()) {
                valSb.append((char) ('A' + random.nextInt(26)));
            } else {
                valSb.append(random.nextInt(10));
            }
        }
        return valSb.toString();
    }
}
