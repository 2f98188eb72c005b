/*
 * Tests the crash agent end to end under Robolectric. init stores device ids and a device-info
 * record and installs CrashHandler as the default handler. Uncaught exceptions are stored and
 * passed on, stored crashes are uploaded to a local CrashServer and deleted, and events are saved
 * in the background. Records sit in CrashDataStore by numeric type, 102 for device info and 909
 * for crashes, while events go to the tab_nps_event_data table of uemdata.db. Before each test the
 * singletons are cleared and the default handler is replaced by a recorder, so forwarded
 * exceptions show in passedOn.
 */
package com.zendarel.uem.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zendarel.uem.crash.report.CrashDbHelper;
import com.zendarel.uem.crash.report.CrashReport;

import crashserver.CrashServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CrashAgentTest {
    private Application app;
    private Thread.UncaughtExceptionHandler original;
    /**
     * Exceptions that reach the handler in place before CrashHandler took over.
     */
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Both singletons keep static instances; clearing them gives each test a new store and
        // event manager bound to this test's application.
        for (Class<?> singleton : new Class<?>[]{CrashDataStore.class, EventManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        original = Thread.getDefaultUncaughtExceptionHandler();
        // Set before init, so this recorder is the handler in place when CrashHandler takes over.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
    }

    @After
    public void tearDown() {
        // Puts back the handler saved in setUp so this test's recorder does not outlive it.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private CrashDataStore store() {
        return CrashDataStore.getInstance(app);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 s, then checks once more so a timeout fails on
        // the condition's last result.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private void crashOnAThread(String message) throws InterruptedException {
        // The exception escapes run and reaches the default handler on that thread; join waits
        // until handling is done before the test reads the store.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    @Test
    public void initStoresIdsAndDeviceInfoAndRegistersTheHandler() throws Exception {
        // Granted permission plus shadowed telephony and settings give init known ids to store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        // An empty key makes init return false and store no device info.
        assertFalse(CrashAgent.init(app, "", "ch1"));
        assertEquals(0, store().loadRecords(102).size());

        assertTrue(CrashAgent.init(app, "key-1", "ch1"));
        SharedPreferences ids = app.getSharedPreferences("uem_sdk_main", Context.MODE_PRIVATE);
        assertEquals("861234567890123", ids.getString("imei", null));
        assertEquals("460001234567890", ids.getString("imsi", null));
        assertEquals("a1b2c3", ids.getString("androidid", null));
        // The device-info record is JSON holding the key as AK, the channel as AC and the package
        // name as APN.
        JSONObject devInfo = new JSONObject((String) store().loadRecords(102).get(0));
        assertEquals("key-1", devInfo.getString("AK"));
        assertEquals("ch1", devInfo.getString("AC"));
        assertEquals(app.getPackageName(), devInfo.getString("APN"));
        // The CrashHandler singleton itself becomes the process-wide default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void uncaughtExceptionIsStoredOncePerThirtySecondsAndPassedOn() throws Exception {
        CrashAgent.init(app, "key-1", "ch1");
        crashOnAThread("first");
        crashOnAThread("second");
        // Both crashes are passed on, but the second, coming within thirty seconds, is not stored.
        assertEquals(2, passedOn.size());
        List records = store().loadRecords(909);
        assertEquals(2, records.size()); // one crash and the time of the last row
        JSONObject crash = new JSONObject((String) records.get(0));
        assertTrue(crash.getString("CHMSG").contains("first"));
    }

    @Test
    public void storeIsClearedOnceItHoldsTwoHundredCrashes() throws Exception {
        CrashAgent.init(app, "key-1", "ch1");
        // 200 stored crash rows reach the cap, so the next crash clears the store and leaves a
        // count of one.
        for (int i = 0; i < 200; i++) {
            store().saveRecord(909, "{\"n\":" + i + "}");
        }
        crashOnAThread("after the cap");
        assertEquals(1, store().countRecords());
    }

    @Test
    public void uploadSendsStoredCrashesAndDeletesThemOnCode200() throws Exception {
        try (CrashServer server = new CrashServer()) {
            CrashAgent.init(app, "key-1", "ch1");
            // The first init sends nothing because no crashes are stored yet.
            assertEquals(0, server.getRequestCount());

            for (int i = 0; i < 100; i++) {
                store().saveRecord(909, "{\"n\":" + i + "}");
            }
            // The pause gives the last row a distinct, later save time than the first 100.
            Thread.sleep(5);
            store().saveRecord(909, "{\"n\":100}");
            CrashAgent.init(app, "key-1", "ch1");
            // One report carries the 100 earlier rows, which are deleted on the server's 200
            // answer, and the newest row stays behind.
            await(() -> server.getReports().size() == 1 && store().countRecords() == 1);
            JSONObject report = server.getReports().get(0);
            assertEquals(100, report.getJSONArray("CrashList").length());
            assertEquals("key-1", report.getJSONObject("DevInfo").getString("AK"));
            assertEquals("{\"n\":100}", store().loadRecords(909).get(0));
        }
    }

    @Test
    public void reportNeedsBothCrashesAndDeviceInfo() {
        assertNull(CrashReport.buildReport(app));
        store().saveRecord(909, "{\"n\":1}");
        assertNull(CrashReport.buildReport(app)); // asks for the device info it lacks
        // The previous call's request has filled in the device info, so this call builds a report.
        assertNotNull(CrashReport.buildReport(app));
    }

    private List<String> savedEvents() {
        List<String> events = new ArrayList<>();
        // Reads the event table directly, ordered by id, so events come back in save order.
        try (Cursor cursor = new CrashDbHelper(app, "uemdata.db").getReadableDatabase()
                .query("tab_nps_event_data", new String[]{"data"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0));
            }
        }
        return events;
    }

    @Test
    public void onEventSavesTheEventInTheBackground() throws Exception {
        // An empty id or an empty name is dropped; only e2 gets saved.
        CrashAgent.onEvent("", "name", app);
        CrashAgent.onEvent("e1", "", app);
        CrashAgent.onEvent("e2", "opened shop", app);
        // Saving happens in the background, so the test polls until the row appears.
        await(() -> savedEvents().size() == 1);
        JSONObject event = new JSONObject(savedEvents().get(0));
        assertEquals("e2", event.getString("ETID"));
        assertEquals("opened shop", event.getString("ETNAME"));
    }
}
