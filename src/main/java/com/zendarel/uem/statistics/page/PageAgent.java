/*
 * Page lifecycle hooks for activities and AndroidX fragments. Null targets are dropped and the
 * rest are forwarded by reflection to static methods of a class found by name, with any failure
 * swallowed.
 */
package com.zendarel.uem.statistics.page;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

public final class PageAgent {
	// calls are forwarded by reflection to this class, if it is present
	private static final String PERFORMER_CLASS = "com.zendarel.uem.statistics.page.PageAgent_Performer";

	public static final void fragmentEnd(Fragment fragment) {
		if (null == fragment) {
			return;
		}
		try {
			Class<?> performer = Class.forName(PERFORMER_CLASS);
			// The parameter type is the AndroidX Fragment, so the target must declare fragmentEnd
			// with that same class for getMethod to find it.
			Method method = performer.getMethod("fragmentEnd",
					new Class[] { Fragment.class });
			method.invoke(null, new Object[] { fragment });
		} catch (Exception e) {
		}
	}

	public static final void fragmentStart(Fragment fragment, String pageName) {
		if (null == fragment) {
			return;
		}
		try {
			Class<?> performer = Class.forName(PERFORMER_CLASS);
			Method method = performer.getMethod("fragmentStart", new Class[] {
					Fragment.class, String.class });
			// pageName is not checked and may reach the target as null.
			method.invoke(null, new Object[] { fragment, pageName });
		} catch (Exception e) {
		}
	}

    public static final void onPause(Activity activity) {
        if (null == activity) {
            return;
        }
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("onPause", new Class[] { Activity.class });
            method.invoke(null, new Object[] { activity });
        } catch (Exception e) {
        }
    }

	public static final void onResume(Activity activity) {
		// Passes a null alias, so both overloads reach the same two-parameter target method.
		onResume(activity, null);
	}

	public static final void onResume(Activity activity, String aliasName) {
		if (null == activity) {
			return;
		}
		try {
			Class<?> performer = Class.forName(PERFORMER_CLASS);
			Method method = performer.getMethod("onResume", new Class[] {
					Activity.class, String.class });
			method.invoke(null, new Object[] { activity, aliasName });
		} catch (Exception e) {
		}
	}

}
