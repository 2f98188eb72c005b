/*
 * Counts started activities to detect a return from the background. Stopping the last one sets
 * inBackground, and the next start calls the overridable onApplicationBack once.
 */
package com.sg.brironor.pay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Calls onApplicationBack when the app returns to the foreground after all its activities had
 * stopped; the first start is not a return.
 */
public class ActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {
    private int started;
    private boolean inBackground;

    public void onApplicationBack() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The test on started++ == 0 looks at the count before the increment. On first launch
        // inBackground is false, so nothing fires. For example: start A (0→1), stop A (1→0,
        // background), start A (0→1, callback).
        if (started++ == 0 && inBackground) {
            inBackground = false;
            onApplicationBack();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start.
        if (started > 0 && --started == 0) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
