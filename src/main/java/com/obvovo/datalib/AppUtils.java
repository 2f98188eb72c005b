/*
 * Reads device and subscriber identifiers through the application context from Utils.getContext:
 * the subscriber ID, a device ID with several fallbacks, and the Android ID. The telephony getters
 * catch every exception, including a missing permission, and return empty text or a twelve-zero
 * placeholder instead.
 */
package com.obvovo.datalib;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AppUtils {

    /**
     * Returns empty text, never null, when the telephony service throws or reports nothing.
     */
    public static String getIMSI() {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
        return TextUtils.isEmpty(imsi) ? "" : imsi;
    }

    /**
     * 获取手机的imei
     *
     * @return imei
     */
    public static String getImei() {
        // The fallback order is getDeviceId; then, on API 26 and above, getImei and then getMeid;
        // below API 26, the MEID system property. Anything still empty becomes the placeholder.
        String imei = "000000000000";
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        imei = tm.getMeid();
                    }
                } else {
                    imei = getMeid();
                }
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "000000000000";
        }
        return imei;
    }


    /**
     * 通过系统属性获取手机的meid
     *
     * @return meid
     */
    private static String getMeid() {
        String meid = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            meid = (String) method.invoke(null, "ril.cdma.meid", "");

        } catch (Exception ignored) {
        }
        return meid;
    }

    /**
     * Unlike the telephony getters, this has no try block, so an exception or null from the
     * settings provider reaches the caller.
     */
    public static String getAndroidID() {

        return Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

    }
}
