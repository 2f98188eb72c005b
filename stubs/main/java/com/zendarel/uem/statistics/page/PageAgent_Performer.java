/* Stand-in for the page analytics performer that PageAgent looks up by name: it logs what it
 * receives, under the tag "PageAgent_Performer". */
package com.zendarel.uem.statistics.page;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class PageAgent_Performer {
    private static final String TAG = "PageAgent_Performer";

    public static void fragmentStart(Fragment fragment, String pageName) {
        Log.i(TAG, "fragmentStart " + fragment.getClass().getName() + " " + pageName);
    }

    public static void fragmentEnd(Fragment fragment) {
        Log.i(TAG, "fragmentEnd " + fragment.getClass().getName());
    }

    public static void onResume(Activity activity, String aliasName) {
        Log.i(TAG, "onResume " + activity.getClass().getName() + " " + aliasName);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }
}
