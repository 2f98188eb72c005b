/*
 * Follows the app's launch path. A permission gate, SplashActivity or RequestPermissionsActivity,
 * asks for three permissions and opens StartActivity. StartActivity shows a splash ad and then
 * opens the game activity named in BuildConfig. Each test builds activities with Robolectric and
 * answers or pre-grants permissions through the application shadow. It then runs the main looper
 * for the splash ad's time and reads the next started intent to see where the flow went.
 */
package com.sg.brironor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.sg.brironor.oppoad.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The permissions the gates request; the helpers deny or grant them together as a set.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The class of the next activity the app opened, past the permission dialog; null if none. */
    private static String nextOpened(Activity activity) {
        Intent intent;
        // Started intents with no component, such as the permission dialog, are skipped; the first
        // one with a component names the activity that was opened.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    private static Activity answerPermissions(Class<? extends Activity> gate, boolean allow) {
        // Denied first so the gate finds them missing and actually shows the request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Activity activity = Robolectric.buildActivity(gate).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The gate must ask for exactly the three permissions in one request.
        assertEquals(3, request.requestedPermissions.length);
        // Left as zeros, which equal PERMISSION_GRANTED, when allowing, with the shadow granting
        // them too so a recheck agrees; filled with PERMISSION_DENIED otherwise.
        int[] results = new int[3];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    @Test
    public void permissionGatesOpenStartActivityWhateverTheAnswer() {
        // Both gates with both answers must open StartActivity and finish, so a refusal never
        // blocks the launch.
        for (Class<? extends Activity> gate : java.util.List.of(SplashActivity.class, RequestPermissionsActivity.class)) {
            for (boolean allow : new boolean[]{true, false}) {
                Activity activity = answerPermissions(gate, allow);
                assertEquals(StartActivity.class.getName(), nextOpened(activity));
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void allPermissionsAlreadyGrantedSkipsTheDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With everything granted up front, no permission request is made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(StartActivity.class.getName(), nextOpened(activity));
    }

    private static Activity splashAdRunsOut(Intent intent) {
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Runs the main looper for the splash ad's full show time so its end fires and the next
        // activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAd.SHOW_MS));
        return activity;
    }

    @Test
    public void splashAdDismissedOpensTheGame() {
        Activity activity = splashAdRunsOut(null);
        assertEquals(BuildConfig.MAIN_ACTIVITY, nextOpened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashAdFailureOpensTheGame() {
        String posId = BuildConfig.SPLASH_POS_ID;
        // An empty position id makes the splash ad fail; the real value is put back in finally
        // because the field is static and later tests read it.
        BuildConfig.SPLASH_POS_ID = "";
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BuildConfig.MAIN_ACTIVITY, nextOpened(activity));
            assertTrue(activity.isFinishing());
        } finally {
            BuildConfig.SPLASH_POS_ID = posId;
        }
    }

    @Test
    public void finishExtraOnlyCloses() {
        // With finish set, StartActivity closes once the ad has run and opens nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("finish", true);
        Activity activity = splashAdRunsOut(intent);
        assertNull(nextOpened(activity));
        assertTrue(activity.isFinishing());
    }
}
