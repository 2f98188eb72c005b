/*
 * Lazily created singleton that writes each event as one row holding type 103, the JSON with ETID,
 * ETNAME and ETTM, and the same millisecond time as ETTM. Both methods are synchronized, so
 * inserts from several threads are serialized and the helper is created only once.
 */
package com.zendarel.uem.crash;

import android.content.ContentValues;
import android.content.Context;

import com.zendarel.uem.crash.report.CrashDbHelper;

import org.json.JSONObject;

/**
 * Stores custom events as rows of tab_nps_event_data in the SDK's database.
 */
public final class EventManager {
    public static final int EVENT_TYPE = 103;

    private static EventManager instance;

    private CrashDbHelper dbHelper;

    private EventManager() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public synchronized void saveEvent(Context context, String etid, String etname) {
        try {
            if (dbHelper == null) {
                // The helper is opened on the first save with the application context; contexts
                // passed on later calls are not used for it.
                dbHelper = new CrashDbHelper(context.getApplicationContext(), "uemdata.db");
            }
            long time = System.currentTimeMillis();
            JSONObject event = new JSONObject();
            event.put("ETID", etid);
            event.put("ETNAME", etname);
            event.put("ETTM", time);
            ContentValues cv = new ContentValues();
            cv.put("type", EVENT_TYPE);
            cv.put("data", event.toString());
            cv.put("time", time);
            // Any failure here, from JSON to a bad context or a database error, is swallowed, so
            // that event is dropped without notice.
            dbHelper.getWritableDatabase().insert("tab_nps_event_data", null, cv);
        } catch (Exception e) {
        }
    }
}
