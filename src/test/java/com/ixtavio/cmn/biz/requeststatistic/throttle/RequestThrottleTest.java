/*
 * Drives RequestThrottle under Robolectric's controllable clock. Each Callback2 the throttle hands
 * to its starter is kept in started, so later steps can report success or failure on a chosen
 * request. The tests check that request() starts a new request only when none is outstanding. When
 * a finish interval is given, a new request also waits until that many milliseconds have passed
 * since the first report of the previous one.
 */
package com.ixtavio.cmn.biz.requeststatistic.throttle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestThrottleTest {
    /**
     * Callbacks of the started requests in start order; index 0 belongs to the first request,
     * index 1 to the second.
     */
    private final List<RequestThrottle.Callback2> started = new ArrayList<>();

    @Test
    public void oneRequestAtATimeAndTheNextOnlyAfterTheFinishInterval() {
        RequestThrottle throttle = new RequestThrottle(started::add, 1000);
        throttle.request();
        throttle.request();
        assertEquals(1, started.size());

        // Reporting on the first callback ends that request, but the 1000 ms finish interval still
        // holds the next start back.
        started.get(0).onSuccess();
        throttle.request();
        assertEquals(1, started.size());
        // Advancing by exactly the interval is enough, so a wait of 1000 ms after the report
        // counts as passed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        throttle.request();
        assertEquals(2, started.size());

        started.get(0).onFailure(); // stale: the first request already reported
        throttle.request();
        assertEquals(2, started.size());

        started.get(1).onFailure();
        // Report at t, repeat at t+500, request at t+1000: the third start proves the wait runs
        // from the first report, not the repeated one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        started.get(1).onSuccess(); // repeated: ignored, the finish time stays
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        throttle.request();
        assertEquals(3, started.size());
    }

    @Test
    public void withNoFinishIntervalTheNextRequestStartsRightAfterTheReport() {
        // No interval given, so only the report of the outstanding request gates the next start.
        RequestThrottle throttle = new RequestThrottle(started::add);
        throttle.request();
        started.get(0).onSuccess();
        throttle.request();
        assertEquals(2, started.size());
    }
}
