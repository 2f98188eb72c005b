/*
 * Tests the Unity bridge held by a UnityPlayerActivity that Robolectric builds and sets up before
 * each test. It covers pay-point lookup, the default pay and exit paths, and reading BuildConfig
 * fields by name. A local SGPayAdapter fires all three pay results at once and records its own
 * exit call. The shared exit callback and the caller's pay callback append to the same events
 * list, so one ordered list shows which side acted and when.
 */
package com.sg.brironor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityTest {
    private Unity unity;
    /**
     * Shared by the channel and both callbacks; the order of entries is what the tests assert.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startGame() {
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().unity;
    }

    @Test
    public void payPointsComeFromTheAsset() {
        // Pay point 2 comes from the asset with its name, price, description and count; point 9 is
        // not there, so null comes back.
        PayInfo info = unity.getPayInfos(2);
        assertEquals("钻石礼包", info.name);
        assertEquals(1200, info.price);
        assertEquals("60钻石", info.desc);
        assertEquals(1, info.count);
        assertNull(unity.getPayInfos(9));
    }

    /** A pay channel answering each pay with the given results and exiting as told. */
    private SGPayAdapter channel(final int simId, final boolean exitCancels) {
        return new SGPayAdapter() {
            public void pay(int index, PayCallback callback) {
                // Success reports index plus 100, so the caller seeing 103 for pay index 3 shows
                // that the channel's index is passed on, not the requested one.
                callback.paySuccess(index + 100);
                callback.payFail(index, "no money");
                callback.payCancel(index);
            }

            public int getSimId() {
                return simId;
            }

            public void exit(ExitCallback callback) {
                events.add("channel exit");
                if (exitCancels) {
                    callback.cancel();
                } else {
                    callback.exit();
                }
            }
        };
    }

    private final UnityExitCallback exitCallback = new UnityExitCallback() {
        public void exit() {
            events.add("exit");
        }

        public void cancel() {
            events.add("cancel");
        }
    };

    @Test
    public void defaultPayPassesEachResultOnWithTheChannelsIndex() {
        unity.defaultPay(channel(0, false), 3, new UnityPayCallback() {
            public void paySuccess(int index) {
                events.add("success " + index);
            }

            public void payFail(int index, String msg) {
                events.add("fail " + index + " " + msg);
            }

            public void payCancel(int index) {
                events.add("cancel " + index);
            }
        });
        // Fail and cancel keep the channel's index 3 and the channel's message unchanged.
        assertEquals(List.of("success 103", "fail 3 no money", "cancel 3"), events);
    }

    @Test
    public void defaultExitGoesThroughTheChannelOnlyForSimZero() {
        // Sim 0 with a cancelling channel gives channel exit then cancel, and sim 0 with an
        // exiting channel gives channel exit then exit.
        unity.defaultExit(channel(0, true), exitCallback);
        unity.defaultExit(channel(0, false), exitCallback);
        // Sim 1 skips the channel entirely: the callback's exit runs directly, even though this
        // channel would have cancelled.
        unity.defaultExit(channel(1, true), exitCallback);
        assertEquals(List.of("channel exit", "cancel", "channel exit", "exit", "exit"), events);
    }

    @Test
    public void buildConfigFieldsAreReadOrNull() {
        // Reads a static field of the named package's BuildConfig by name; an unknown field yields
        // null rather than an exception.
        assertEquals("com.unity3d.player.UnityPlayerActivity", Unity.getBuildConfig("com.sg.brironor.oppoad", "MAIN_ACTIVITY"));
        assertNull(Unity.getBuildConfig("com.sg.brironor.oppoad", "NO_SUCH_FIELD"));
    }
}
