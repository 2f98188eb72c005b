/*
 * Wraps a CashierPageView as the single child of a LinearLayout and forwards payment calls to it.
 * The full constructor passes every setting and listener straight to CashierPageView, and the
 * short one builds it from the context alone. pay, phonePay and setPhonePayEnable each forward to
 * the inner view while it exists.
 */
package com.cmcc.migupaysdk.customview.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.cmcc.migupaysdk.bean.PhonePayBean;
import com.cmcc.migupaysdk.interfaces.CashierPageItemClickListener;
import com.cmcc.migupaysdk.interfaces.InitCashierPageViewListener;
import com.cmcc.migupaysdk.interfaces.PayCallback;
import com.cmcc.migupaysdk.payutil.SunEnum;

import org.json.JSONObject;

public class UnionCashierView extends LinearLayout {
	/**
	 * Both constructors set this field, so after construction the forwarding methods reach the
	 * inner view.
	 */
	private CashierPageView mCashierPageView = null;
	/**
	 * 创建收银台页
	 * @param context
	 * @param version :版本号
	 * @param uuid:唯一标识
	 * @param appId:应用编号
	 * @param isOrderAutoConfirmed:是否自动确认支付结果
	 * @param initCashierPageViewListener:收银台页初始化的回调监听
	 * @param cashierPageItemClickListener:点击支付项的回调监听
	 */
	public UnionCashierView(Context context, String version, String uuid, String appId,
							String cpId, boolean isOrderAutoConfirmed, SunEnum sunEnum, String skinStyle, String package_name,
							InitCashierPageViewListener initCashierPageViewListener, CashierPageItemClickListener cashierPageItemClickListener, PayCallback payCallback){
		super(context);
		if (mCashierPageView!=null) {
			this.removeView(mCashierPageView);
		}
		// Each argument is passed through unchanged in the same order. All setup happens in
		// CashierPageView; this wrapper only adds it as a child.
		mCashierPageView = new CashierPageView(context, version, uuid, appId,
				cpId, isOrderAutoConfirmed, sunEnum, skinStyle, package_name, initCashierPageViewListener,cashierPageItemClickListener,payCallback);
		this.addView(mCashierPageView);
	}
	public UnionCashierView(Context context){
		super(context);
		if (mCashierPageView!=null) {
			this.removeView(mCashierPageView);
		}
		mCashierPageView = new CashierPageView(context);
		this.addView(mCashierPageView);
	}
	/**
	 * 支付方法
	 * @param orderInfo：订单支付信息json
	 */
	public void pay(JSONObject orderInfo) {
		// If no inner view is present, the call is dropped without any error.
		if (mCashierPageView!=null) {
			mCashierPageView.pay(orderInfo);
		}
	}


    /**
     * Forwards a phone-bill payment request to the inner view.
     */
    public void phonePay(PhonePayBean phonePayBean) {
        if (mCashierPageView!=null) {
            mCashierPageView.phonePay(phonePayBean);
        }
    }

    /**
     * Forwards whether phone payment is offered to the inner view.
     */
    public void setPhonePayEnable(boolean flag) {
        if (mCashierPageView!=null) {
           mCashierPageView.setPhonePayEnable(flag);
        }
    }


}
