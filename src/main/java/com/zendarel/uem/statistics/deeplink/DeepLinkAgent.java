/*
 * Static deep-link hooks for activities, web views and app launching. Each call is forwarded by
 * reflection to a static method with the same name and parameter types on a class found by name.
 * These methods are not synchronized and pass their arguments through unchecked, except that a
 * null listener is dropped. A missing class or method, or an exception thrown by the target, is
 * caught and ignored, so each call does nothing when the target class is absent.
 */
package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class DeepLinkAgent {

    // calls are forwarded by reflection to this class, if it is present
    private static final String PERFORMER_CLASS = "com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer";

    /**
     * cleanWebView
     * @param wv
     */
    public static void cleanWebView(WebView wv) {
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            // getMethod finds only public methods with exactly these parameter classes. If the
            // target method is not static, invoking it with a null receiver throws, and that
            // exception is swallowed.
            Method method = performer.getMethod("cleanWebView",
                    new Class[] { WebView.class });
            method.invoke(null, new Object[] {wv});
        } catch (Exception e) {
            
        }
    }

    /**
     * enableDeeplink
     */
    public static void enableDeeplink() {
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            // An empty Class array selects the overload that takes no arguments.
            Method method = performer.getMethod("enableDeeplink",
                    new Class[] {});
            method.invoke(null, new Object[] {});
        } catch (Exception e) {
           
        }
    }

    /**
     * handleUrl
     * 
     * @param activity
     */
    public static void handleUrl(Activity activity) {
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("handleUrl",
                    new Class[] { Activity.class });
            method.invoke(null, new Object[] { activity });
        } catch (Exception e) {
            
        }
    }

    /**
     * interactWithWebView
     * @param wv
     */
    public static void interactWithWebView(WebView wv) {
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("interactWithWebView",
                    new Class[] { WebView.class });
            method.invoke(null, new Object[] {wv});
        } catch (Exception e) {
            
        }
    }

    /**
     * open app
     * @param ctx context
     * @param protocol
     * @param hostName
     * @param action
     * @param label
     */
    public static void openApp(Context ctx, String protocol, String hostName, String action, String label) {
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("openApp",
                    new Class[] { Context.class, String.class, String.class, String.class, String.class });
            // Any of the five arguments may be null, and they reach the target unchanged.
            method.invoke(null, new Object[] { ctx, protocol, hostName, action, label });
        } catch (Exception e) {
           
        }
    }

    /**
     * setRestoreSceneListener
     * 
     * @param listener
     */
    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        // A null listener returns before any reflection, so the target never receives one.
        if (null == listener) {
            return;
        }
        try {
            Class<?> performer = Class.forName(PERFORMER_CLASS);
            Method method = performer.getMethod("setRestoreSceneListener",
                    new Class[] { RestoreSceneListener.class });
            method.invoke(null, new Object[] { listener });
        } catch (Exception e) {
            
        }
    }

}
