/* Stand-in for the deep link performer that DeepLinkAgent looks up by name: it logs what it
 * receives, under the tag "DeepLinkAgent_Performer". */
package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class DeepLinkAgent_Performer {
    private static final String TAG = "DeepLinkAgent_Performer";

    public static void cleanWebView(WebView wv) {
        Log.i(TAG, "cleanWebView " + wv);
    }

    public static void enableDeeplink() {
        Log.i(TAG, "enableDeeplink");
    }

    public static void handleUrl(Activity activity) {
        Log.i(TAG, "handleUrl " + (activity == null ? null : activity.getClass().getName()));
    }

    public static void interactWithWebView(WebView wv) {
        Log.i(TAG, "interactWithWebView " + wv);
    }

    public static void openApp(Context ctx, String protocol, String hostName, String action, String label) {
        Log.i(TAG, "openApp " + protocol + "://" + hostName + " " + action + " " + label);
    }

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        Log.i(TAG, "setRestoreSceneListener " + listener);
    }
}
