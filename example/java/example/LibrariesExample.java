/* Example: plays an app's part for the bundled SDK libraries (crash and events, union loader, pay SDK
 * pieces, request throttle): calls each one's entry with made-up input and prints what comes back.
 * It asserts nothing and is no test; it runs under Robolectric through JUnit, from main(). */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.cmcc.migupaysdk.bean.PhonePayBean;
import com.cmcc.migupaysdk.customview.view.UnionCashierView;
import com.cmcc.migupaysdk.pay.PhonePayConfirm;
import com.cmcc.migupaysdk.payutil.OnCallBack;
import com.ixtavio.cmn.biz.requeststatistic.throttle.RequestThrottle;
import com.zendarel.uem.crash.CrashAgent;
import com.zendarel.uem.crash.report.CrashDbHelper;
import com.zendarel.uem.miguvideo.MGAnalitics;
import com.zendarel.uem.statistics.deeplink.DeepLinkAgent;
import com.zendarel.uem.statistics.page.PageAgent;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.api.KeyConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * RobolectricTestRunner gives run() a simulated Android application, activities and main looper,
 * so the SDK entry points can be called on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrariesExample {

    /**
     * Runs this class through JUnitCore and prints each failure's stack trace. It exits with
     * status 0 only when the run succeeded, so a script can read the outcome from the exit code.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LibrariesExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Routes android.util.Log output to standard out, so library log lines appear interleaved
        // with the [example] lines.
        ShadowLog.stream = System.out;

        // The empty key is tried first to show how init answers a missing key, before the real
        // initialisation on the next line.
        print("CrashAgent.init with an empty key: " + CrashAgent.init(app, "", "example-channel"));
        print("CrashAgent.init: " + CrashAgent.init(app, "example-key", "example-channel"));
        CrashAgent.onEvent("e1", "opened shop", app);
        // Gives any background save of the event half a second to finish before the table is read
        // back.
        Thread.sleep(500);
        // Opens the same file name that EventManager.saveEvent writes to. The rows are printed in
        // id order, and each data value is the JSON text that the event was stored as.
        CrashDbHelper store = new CrashDbHelper(app, "uemdata.db");
        try (Cursor saved = store.getReadableDatabase()
                .query("tab_nps_event_data", new String[]{"data"}, null, null, null, null, "id")) {
            while (saved.moveToNext()) {
                print("event stored: " + saved.getString(0));
            }
        }
        // The cursor is already closed by try-with-resources, so only the helper remains to close.
        store.close();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", "level");
        MGAnalitics.logCustomEvent("level_up", attributes, 3);
        PageAgent.onResume(activity, "shop");
        DeepLinkAgent.openApp(activity, "game", "shop", "open", "banner");

        Map<String, String> params = new HashMap<>();
        params.put(KeyConstants.AMBER_KEY, "example-key");
        params.put(KeyConstants.APP_CHANNEL, "example-channel");
        // The parameters are keyed by the KeyConstants names and are handed over before any of the
        // load calls below.
        InitMonkeySdk.initParams(app, params);
        print("InitMonkeySdk.loadInit: " + InitMonkeySdk.loadInit(app));
        print("loadAmber " + InitMonkeySdk.loadAmber(app) + ", loadFeedback " + InitMonkeySdk.loadFeedback(app)
                + ", loadPush " + InitMonkeySdk.loadPush(app) + ", loadShell " + InitMonkeySdk.loadShell(app));

        // The last argument is the answer callback; every answer the cashier gives is printed as
        // it arrives.
        UnionCashierView cashier = new UnionCashierView(app, "1.0", "uuid-1", "app-1", "cp-1", false, null, null,
                app.getPackageName(), null, null, result -> print("cashier answers " + result));
        cashier.pay(new JSONObject().put("orderId", "order-1").put("price", 600));
        // Turning phone pay off first makes the phonePay call below take the disabled path.
        cashier.setPhonePayEnable(false);
        cashier.phonePay(new PhonePayBean("token-1", "", "100x40"));
        // The four nulls stand for no picture or SMS codes. Pay answers through whichever
        // OnCallBack overload it picks, and each overload prints its own arguments.
        new PhonePayConfirm().pay(app, false, new PhonePayBean("token-1", "", "100x40"), "order-2", "1",
                null, null, null, null, new OnCallBack() {
                    public void onCallBack(String msg) {
                        print("phone pay: " + msg);
                    }

                    public void onCallBack(String picToken, String picMessage) {
                        print("phone pay: " + picToken + " " + picMessage);
                    }

                    public void onCallBack(String resultId, String fee, String msg) {
                        print("phone pay answers " + resultId + " " + fee + " " + msg);
                    }
                });

        // A one-element array lets the lambda hand out the callback, since a lambda may only
        // capture effectively final locals.
        RequestThrottle.Callback2[] running = new RequestThrottle.Callback2[1];
        // The starter records the callback of the request it starts, so the example can later
        // report that request's success by hand. The 1000 matches the one-second idle further
        // down.
        RequestThrottle throttle = new RequestThrottle(callback -> {
            print("throttle starts a request");
            running[0] = callback;
        }, 1000);
        print("request() twice");
        // The second request() comes while the first is still unanswered, which shows whether the
        // throttle starts another request.
        throttle.request();
        throttle.request();
        print("the request reports success, then request() at once");
        // Reports success on the request started above, then calls request() again at once to show
        // the throttle's answer right after a success.
        running[0].onSuccess();
        throttle.request();
        // Advances the main looper's clock by one second and runs any main-thread work that falls
        // due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("1 s later: request()");
        throttle.request();
    }
}
