/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * The splash placeholder covers the screen for SHOW_MS, then is dismissed. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd extends AdBase {
    public static final long SHOW_MS = 3000;
    private final ISplashAdListener listener;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(activity, posId);
        this.listener = listener;
        if (failsToLoad()) {
            return;
        }
        later(new Runnable() {
            @Override
            public void run() {
                cover("AD " + params.title, Color.rgb(0, 90, 160));
                listener.onAdShow();
                listener.onAdShow(posId);
            }
        }, 0);
        later(new Runnable() {
            @Override
            public void run() {
                hide(shown);
                listener.onAdDismissed();
            }
        }, SHOW_MS);
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
