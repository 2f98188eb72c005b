/*
 * Checks that the MGAnalitics, PageAgent and DeepLinkAgent facades pass valid calls on to their
 * performers and drop invalid ones. Each performer's output is read back from the Android log
 * lines ShadowLog captured under its tag. A performer's expected list therefore holds exactly the
 * calls that got through, in call order, each as the method name followed by its arguments.
 */
package com.zendarel.uem.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zendarel.uem.miguvideo.MGAnalitics;
import com.zendarel.uem.statistics.deeplink.DeepLinkAgent;
import com.zendarel.uem.statistics.page.PageAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadesTest {

    private static List<String> received(String performer) {
        List<String> messages = new ArrayList<>();
        // Keeps only each line's message text, in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(performer)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void facadesReachTheirPerformersExceptForWhatTheyDrop() {
        Map<String, String> typed = new HashMap<>();
        typed.put("type", "lag");
        // An empty event name or an empty map is dropped, so only the three calls with a name and
        // a non-empty map reach the performer.
        MGAnalitics.logCustomEvent("", typed, 1);
        MGAnalitics.logCustomEvent("buy", typed, 2);
        MGAnalitics.logQualityEvent(new HashMap());
        MGAnalitics.logQualityEvent(typed);
        MGAnalitics.logSessionStart(new HashMap());
        MGAnalitics.logSessionStart(typed);
        assertEquals(List.of("logCustomEvent buy {type=lag} 2", "logQualityEvent {type=lag}",
                "logSessionStart {type=lag}"), received("MGAnalitics_Performer"));

        // Built without setup; the facades only need the object and its class name.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Null activity and null fragment are dropped; the others are logged by class name, and
        // onResume adds null as its second value.
        PageAgent.onResume(null);
        PageAgent.onResume(activity);
        PageAgent.fragmentStart(null, "shop");
        PageAgent.fragmentStart(new Fragment(), "shop");
        assertEquals(List.of("onResume android.app.Activity null", "fragmentStart androidx.fragment.app.Fragment shop"),
                received("PageAgent_Performer"));

        DeepLinkAgent.setRestoreSceneListener(null);
        DeepLinkAgent.openApp(activity, "game", "shop", "open", "banner");
        assertEquals(List.of("openApp game://shop open banner"), received("DeepLinkAgent_Performer"));
    }
}
