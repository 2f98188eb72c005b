/*
 * Singleton that holds the app key and channel set by CrashAgent.init, plus a static startup
 * routine. init saves the Android ID through CrashDataStore and the IMEI and IMSI into the
 * "uem_sdk_main" preferences, each only when it is non-empty. Then, if both server flags read 1,
 * it calls CrashDataStore.reportDeviceInfo, uploads stored crashes and registers the crash
 * handler, in that order. resolveChannel takes the channel from the argument first, then from
 * manifest meta-data, then from CrashDataStore.
 */
package com.zendarel.uem.crash;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class SdkConfig {
	/**
	 * setAppKey must run before init, because init starts an upload that reads this value.
	 */
	private String appKey = null;
	private String channel = null;

	private SdkConfig() {
	}

	private static SdkConfig instance;

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			synchronized (SdkConfig.class) {
				if (instance == null) {
					instance = new SdkConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns false only for a null app or an exception while reading the flags. Failures while
	 * collecting identifiers are swallowed so that the second stage still runs.
	 */
	protected static boolean init(Application app) {
		if (app == null) {
			return false;
		}
		Context context = app.getApplicationContext();
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!TextUtils.isEmpty(androidId)) {
				CrashDataStore.saveAndroidId(context, androidId);
			}
			String imei = null;
			String imsi = null;
			// These calls can throw, for example SecurityException when the phone-state permission
			// is missing, and the outer catch then skips the rest of the identifier stage.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();

			if (!TextUtils.isEmpty(imei)) {
				try {
					// Each identifier is written in its own try block, so a failure storing one
					// does not prevent storing the other.
					SharedPreferences sp = context.getSharedPreferences("uem_sdk_main", Context.MODE_PRIVATE);
					if (sp != null) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("imei", imei);
						editor.commit();
					}
				} catch (Exception e) {
				}
			}
			if (!TextUtils.isEmpty(imsi)) {
				try {
					SharedPreferences sp = context.getSharedPreferences("uem_sdk_main", Context.MODE_PRIVATE);
					if (sp != null) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("imsi", imsi);
						editor.commit();
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}

		try {
			int crashSwitch = HttpUtil.getCrashUploadSwitch(context);
			int uploadFlag = HttpUtil.getUploadControl(context);
			// Stored crashes are uploaded before the handler is registered, and none of the three
			// steps runs unless both flags are exactly 1.
			if (crashSwitch == 1 && uploadFlag == 1) {
				CrashDataStore.reportDeviceInfo(context);
				new CrashUploader(context).upload();
				CrashHandler.getInstance().register(context);
			}
			// true also covers the case where the flags disable every step.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final void resolveChannel(Application application, String channelValue) {
		if (!TextUtils.isEmpty(channelValue)) {
			this.channel = channelValue;
			return;
		}
		// getMetaData can return null or "", and both fall through to CrashDataStore. Example: a
		// null argument and meta-data "store" give channel "store".
		channelValue = AppInfoUtil.getMetaData(application, "UEM_CHANNEL");
		if (!TextUtils.isEmpty(channelValue)) {
			this.channel = channelValue;
			return;
		}
		channelValue = CrashDataStore.getChannelValue(application);
		// Stored as is, even when null or empty.
		this.channel = channelValue;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getAppKey() {
		return appKey;
	}

	public final String getChannel() {
		return channel;
	}
}
