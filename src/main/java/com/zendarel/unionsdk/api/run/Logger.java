package com.zendarel.unionsdk.api.run;

import android.util.Log;

/**
 * The loader's log: steps at debug level, important ones at info level.
 */
public final class Logger {
    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean important) {
        if (important) {
            // String.valueOf turns a null message into "null", since android.util.Log rejects a
            // null message.
            Log.i(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
