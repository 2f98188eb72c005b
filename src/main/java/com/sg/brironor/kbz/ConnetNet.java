package com.sg.brironor.kbz;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnetNet {

    /**
     * Tells the user with a toast when the device has no connected network.
     */
    public static void init(Activity activity) {
        // A missing manager counts as offline, so the toast still shows.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Toast needs a thread with a Looper, normally the main thread.
            Toast.makeText(activity, "网络未连接，请检查网络设置", Toast.LENGTH_LONG).show();
        }
    }
}
