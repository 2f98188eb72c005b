/*
 * Drives the ad jobs through the Unity bridge of a freshly set-up game activity. showAd covers
 * banners (type 0), interstitials (1), rewarded videos (2) and native ads (3), alongside dismiss,
 * destroy, app init and return to foreground. Callbacks land in a Recorder as strings in arrival
 * order, and shown ad views on the window are clicked to act as the user. Daily close counts and
 * the day they belong to live in the oppoTime preferences, which the tests read. Banners follow a
 * timer on the UnityAd instance, so banner tests sleep in real time and then idle the main looper
 * to run what the timer posted.
 */
package com.sg.brironor.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.pay.UnityAdCallback;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityAdJobsTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;
    private Unity unity;
    private final Recorder recorder = new Recorder();
    /**
     * Options handed to showAd: the activity always, and per test a container or a gdt position.
     */
    private final Map<String, Object> params = new HashMap<>();

    static class Recorder implements UnityAdCallback {
        /**
         * A synchronized list, so adds from another thread and reads from the test do not
         * interleave inside the list.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void failed(String msg) {
            events.add("failed:" + msg);
        }

        public void completed() {
            events.add("completed");
        }

        public void click() {
            events.add("click");
        }

        public void close() {
            events.add("close");
        }
    }

    /** A new game screen joined to a new bridge, as a fresh start of the game has. */
    @Before
    public void startGame() throws Exception {
        // The adapter keeps its UnityAd in a static field; cancelling its timer and clearing the
        // field stops a banner timer from an earlier test acting on this test's new activity.
        Field instance = UnityADAdapter.class.getDeclaredField("adInstance");
        instance.setAccessible(true);
        UnityAd old = (UnityAd) instance.get(null);
        if (old != null) {
            old.timer.cancel();
        }
        instance.set(null, null);
        // StartActivity.isOne is static and would otherwise keep its value from an earlier test.
        StartActivity.isOne = false;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        unity = game.unity;
        params.put("activity", game);
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms of shadow time; idle(0) runs only what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View lastOnWindow() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The view added to the decor view most recently, which is where the tests find a shown
        // ad.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private ViewGroup bannerLayout() {
        return (ViewGroup) lastOnWindow();
    }

    /** The user's tap on the shown ad's close control. */
    private static void tapClose(View ad) {
        ((ViewGroup) ad).getChildAt(1).performClick();
    }

    /** Waits for the banner timer's tick to put a banner view other than previous in place. */
    private View awaitBanner(View previous, long timeoutMs) throws InterruptedException {
        // Polls every 50 ms of real time up to timeoutMs, idling the looper each time so work the
        // timer posted runs. It returns only when the banner layout is a FrameLayout holding
        // exactly one child that is not previous.
        for (long waited = 0; waited < timeoutMs; waited += 50) {
            Thread.sleep(50);
            idle(0);
            ViewGroup layout = bannerLayout();
            if (layout instanceof FrameLayout && layout.getChildCount() == 1 && layout.getChildAt(0) != previous) {
                return layout.getChildAt(0);
            }
        }
        throw new AssertionError("no banner shown");
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(game);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(-1, 0));
        // The container the banner resizes; it starts at height 0.
        params.put("container", container);
        return container;
    }

    @Test
    public void bannerShowsAtFirstTickAgainAfterBannerTimeAndStaysDismissedUntilShownAgain() throws Exception {
        FrameLayout container = container();
        unity.showAd(0, params, recorder);
        View first = awaitBanner(null, 2000);
        // Expected height is 54 dp rounded to pixels, so 54 px at density 1.0 and 108 px at 2.0.
        int px = (int) (54 * game.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(px, container.getLayoutParams().height);
        // Closing the banner collapses the container back to zero height.
        tapClose(first);
        assertEquals(0, container.getLayoutParams().height);

        ((UnityAd) UnityADAdapter.getInstance()).bannershowTime -= 30000;
        // Moving the stored show time back 30 s makes the next tick treat the banner time as
        // passed, so a new banner replaces the closed one.
        assertNotSame(first, awaitBanner(first, 12000));
        assertEquals(px, container.getLayoutParams().height);

        // dismissAd collapses the container and empties the banner layout once the looper runs.
        unity.dismissAd(0);
        idle(0);
        assertEquals(0, container.getLayoutParams().height);
        assertEquals(0, bannerLayout().getChildCount());

        ((UnityAd) UnityADAdapter.getInstance()).bannershowTime -= 30000;
        // Even with the show time pushed back, 10.5 s of real time bring no banner after a
        // dismissal; only the next showAd brings one.
        Thread.sleep(10500);
        idle(0);
        assertEquals(0, bannerLayout().getChildCount());
        unity.showAd(0, params, recorder);
        awaitBanner(null, 12000);
    }

    @Test
    public void bannerPositionFollowsGdt() throws Exception {
        container();
        // gdt 5 places the banner at top center, and gdt 7 places it at bottom center.
        params.put("gdt", "5");
        unity.showAd(0, params, recorder);
        assertEquals(Gravity.CENTER | Gravity.TOP, ((FrameLayout.LayoutParams) awaitBanner(null, 2000).getLayoutParams()).gravity);

        // A new activity and bridge, so the second show does not reuse the first banner.
        startGame();
        container();
        params.put("gdt", "7");
        unity.showAd(0, params, recorder);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) awaitBanner(null, 2000).getLayoutParams()).gravity);
    }

    private int showInterstitialToItsClose() {
        unity.showAd(1, params, recorder);
        // Runs the interstitial through its full show time, then returns the stored close count,
        // or -1 if none was written.
        idle(InterstitialAd.SHOW_MS);
        return game.getSharedPreferences("oppoTime", Context.MODE_PRIVATE).getInt("gdt", -1);
    }

    @Test
    public void interstitialClosesAndARepeatWithinTheIntervalIsDropped() {
        // The first close of the day stores count 1 and today's day of the month under gdtday.
        assertEquals(1, showInterstitialToItsClose());
        assertEquals(List.of("completed", "close"), recorder.events);
        SharedPreferences saved = game.getSharedPreferences("oppoTime", Context.MODE_PRIVATE);
        assertEquals(Calendar.getInstance().get(Calendar.DATE), saved.getInt("gdtday", 0));

        // A second show within the interval is dropped, so the recorder still holds only the first
        // two events.
        showInterstitialToItsClose();
        assertEquals(2, recorder.events.size());
    }

    @Test
    public void interstitialTapReachesCallerBeforeClose() {
        unity.showAd(1, params, recorder);
        idle(0);
        // Tapping the ad itself puts click between completed and close.
        lastOnWindow().performClick();
        idle(InterstitialAd.SHOW_MS);
        assertEquals(List.of("completed", "click", "close"), recorder.events);
    }

    @Test
    public void closeCountsStartAtZeroOnAnotherDay() throws Exception {
        Calendar day = Calendar.getInstance();
        for (int daysAgo : new int[]{0, 1}) {
            // Seeds a count of 3 stamped today or yesterday: today's stamp makes the next close
            // count 4, and yesterday's starts it over at 1.
            day.setTimeInMillis(System.currentTimeMillis() - daysAgo * 86400000L);
            game.getSharedPreferences("oppoTime", Context.MODE_PRIVATE).edit().putInt("gdt", 3)
                    .putInt("gdtyear", day.get(Calendar.YEAR)).putInt("gdtmonth", day.get(Calendar.MONTH) + 1)
                    .putInt("gdtday", day.get(Calendar.DATE)).commit();
            startGame();
            assertEquals(daysAgo == 0 ? 4 : 1, showInterstitialToItsClose());
        }
    }

    @Test
    public void rewardedVideoPlayedToItsEndReportsClickOnClose() {
        unity.showAd(2, params, recorder);
        // A video played for its whole length reports click and nothing else.
        idle(RewardVideoAd.PLAY_MS);
        assertEquals(List.of("click"), recorder.events);

        recorder.events.clear();
        // The interstitial still shows right after a video, so the video's close does not start
        // the interstitial's interval.
        showInterstitialToItsClose();
        assertEquals(List.of("completed", "close"), recorder.events);
    }

    @Test
    public void rewardedVideoClosedEarlyReportsCloseAndATapCountsItsLandingPage() {
        unity.showAd(2, params, recorder);
        idle(1000);
        // Closed after 1 s, the video reports close only, and nothing more arrives when its play
        // time would have ended.
        tapClose(lastOnWindow());
        idle(RewardVideoAd.PLAY_MS);
        assertEquals(List.of("close"), recorder.events);

        recorder.events.clear();
        unity.showAd(2, params, recorder);
        idle(1000);
        // Tapping the playing video reports click at once, before any looper work runs.
        lastOnWindow().performClick();
        assertEquals(List.of("click"), recorder.events);
        idle(0);
        SharedPreferences saved = game.getSharedPreferences("oppoTime", Context.MODE_PRIVATE);
        // After the looper runs, the tap is counted in videoClickTime with today's day stored.
        assertEquals(1, saved.getInt("videoClickTime", 0));
        assertEquals(Calendar.getInstance().get(Calendar.DATE), saved.getInt("gdtday", 0));
        idle(RewardVideoAd.PLAY_MS);
        assertEquals(List.of("click"), recorder.events);
    }

    @Test
    public void rewardedVideoLoadFailureReachesCallerAndToast() {
        // An empty rewarded position id makes the load fail; the caller gets the error after a
        // fixed prefix, and a toast asks to try again.
        Constants.RWDVd_POS_ID = "";
        unity.showAd(2, params, recorder);
        idle(0);
        assertEquals(1, recorder.events.size());
        assertTrue(recorder.events.get(0).startsWith("failed:请求视频广告失败:"));
        assertEquals("请求视频广告失败,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdIsHandedOverAsJsonAndANullCallbackClicksIt() throws Exception {
        unity.showAd(3, params, recorder);
        idle(0);
        // Native ad data reaches the caller through failed as "load" followed by JSON, with a
        // title built from the position id, one image URL and one icon URL.
        String event = recorder.events.get(0);
        assertTrue(event.startsWith("failed:load"));
        JSONObject json = new JSONObject(event.substring("failed:load".length()));
        assertEquals("AD " + Constants.NATIVE_ONE_POS_ID, json.getString("title"));
        assertEquals(1, json.getJSONArray("imageUrlList").length());
        assertEquals(1, json.getJSONArray("iconUrlList").length());

        // A second show with a new callback delivers only to that callback; the first recorder
        // still has one event.
        Recorder second = new Recorder();
        unity.showAd(3, params, second);
        idle(0);
        assertEquals(1, recorder.events.size());
        assertTrue(second.events.get(0).startsWith("failed:load"));

        // With a null callback the native ad is clicked instead, which appears as the last report
        // the ad manager holds.
        unity.showAd(3, params, null);
        idle(0);
        List<String> reports = MobAdManager.getInstance().getReports();
        assertEquals("click:" + Constants.NATIVE_ONE_POS_ID, reports.get(reports.size() - 1));
    }

    @Test
    public void returnToForegroundOpensStartActivityToFinishOncePerBannerTime() {
        assertNull(shadowOf(game).getNextStartedActivity());
        for (int round = 0; round < 2; round++) {
            // Each round sends the game to the background and back.
            controller.pause().stop();
            controller.restart().resume();
            idle(0);
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (round == 0) {
                // The first return opens StartActivity with finish set, and the second return
                // within the same banner time opens nothing.
                assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
                assertTrue(intent.getBooleanExtra("finish", false));
            } else {
                assertNull(intent);
            }
        }
    }

    @Test
    public void adNameDestroyAndApplicationInit() {
        assertEquals("oppo", unity.getAdName());
        // Cleared so the assertion sees the value ApplicationInitAd copies from BuildConfig.
        Constants.isMigu = "";
        UnityADAdapter.getInstance().ApplicationInitAd(game.getApplication());
        assertEquals(com.sg.brironor.oppoad.BuildConfig.isMiGu, Constants.isMigu);

        // After destroyAd, an interstitial fails with the ad manager's not-initialized code.
        unity.destroyAd();
        unity.showAd(1, params, recorder);
        idle(0);
        assertNotNull(recorder.events.get(0));
        assertTrue(recorder.events.get(0).startsWith("failed:onAdFailed:" + MobAdManager.CODE_NOT_INIT));
    }
}
