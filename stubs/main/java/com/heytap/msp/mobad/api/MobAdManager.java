/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * It serves placeholder ads from this device; no ad server is reached. */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.ArrayList;
import java.util.List;

public class MobAdManager {
    public static final int CODE_NOT_INIT = 1001;
    public static final int CODE_NO_POS_ID = 1002;

    private static final MobAdManager INSTANCE = new MobAdManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> reports = new ArrayList<>();
    private boolean inited;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String appId, InitParams params, final IInitListener listener) {
        inited = !TextUtils.isEmpty(appId);
        postFor(this, new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed("appId is empty");
                } else {
                    listener.onSuccess();
                }
            }
        }, 0);
    }

    public void exit(Context context) {
        inited = false;
    }

    /** Why a load of this position fails now, or null when it can load. */
    public String loadError(String posId) {
        if (!inited) {
            return "sdk not initialized";
        }
        return TextUtils.isEmpty(posId) ? "position id is empty" : null;
    }

    public int loadErrorCode() {
        return inited ? CODE_NO_POS_ID : CODE_NOT_INIT;
    }

    /** Runs r on the main looper after delayMs, as the events of ad; cancel(ad) drops them. */
    public void postFor(Object ad, Runnable r, long delayMs) {
        handler.postAtTime(r, ad, SystemClock.uptimeMillis() + delayMs);
    }

    public void cancel(Object ad) {
        handler.removeCallbacksAndMessages(ad);
    }

    /** Impressions and clicks reported by native ads, as "show:posId" and "click:posId". */
    public synchronized void report(String event) {
        reports.add(event);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
