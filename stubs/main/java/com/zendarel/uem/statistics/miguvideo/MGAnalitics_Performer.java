/* Stand-in for the analytics performer that MGAnalitics looks up by name: it logs what it
 * receives, under the tag "MGAnalitics_Performer". */
package com.zendarel.uem.statistics.miguvideo;

import android.util.Log;

import java.util.Map;

public class MGAnalitics_Performer {
    private static final String TAG = "MGAnalitics_Performer";

    public static void logCustomEvent(String eventId, Map attributes, int eventValue) {
        Log.i(TAG, "logCustomEvent " + eventId + " " + attributes + " " + eventValue);
    }

    public static void logQualityEvent(Map extras) {
        Log.i(TAG, "logQualityEvent " + extras);
    }

    public static void logSessionStart(Map extras) {
        Log.i(TAG, "logSessionStart " + extras);
    }

    public static void logSessionEnd(Map extras) {
        Log.i(TAG, "logSessionEnd " + extras);
    }

    public static void logSessionInfo(Map extras) {
        Log.i(TAG, "logSessionInfo " + extras);
    }
}
