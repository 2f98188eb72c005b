/*
 * Reads the host app's own package data from PackageManager: its display label, one manifest
 * meta-data value, and its version name and code. Each public method catches lookup failures and
 * returns a fixed fallback instead of throwing, and both version getters share one private helper.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Objects;

public class AppInfoUtil {
	/**
	 * get app name
	 */
	public static String getAppName(Context context) {
		// A null context gets the placeholder "UnKnown" without touching PackageManager.
		if (context == null) {
			return "UnKnown";
		}
		try {
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			return (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the label is resolved from the resource id in the
			// context's own ApplicationInfo, and any failure there also yields "UnKnown".
			try {
				return context.getString(context.getApplicationInfo().labelRes);
			} catch (Exception ex) {
				return "UnKnown";
			}
		}
	}

	/**
	 * get app info from AndroidManifest.xml
	 */
	public static String getMetaData(Context context, String name) {
		// Returns "" when the bundle is absent or the lookup throws, but null when the bundle
		// exists and lacks the key, because of the null default passed to Objects.toString.
		String value = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				value = Objects.toString(bundle.get(name), null);
			}
			return value;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * get app version
	 */
	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (Exception e) {
			// "0.0" stands in whenever the package lookup throws.
			return "0.0";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Declares NameNotFoundException so each caller can map a failed lookup to its own fallback.
	 */
	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
	}
}
