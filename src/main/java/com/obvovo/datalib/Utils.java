package com.obvovo.datalib;

import android.content.Context;

/**
 * The application context for the library's helpers, taken from the running application.
 */
public class Utils {
    private static Context context;

    /**
     * Looked up once through ActivityThread.currentApplication; a failure leaves it null, so the
     * next call tries again; unsynchronized.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }
}
