/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * A shown interstitial covers the screen for SHOW_MS, then closes; a tap on it is a click. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends AdBase {
    public static final long SHOW_MS = 5000;
    private IInterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (failsToLoad()) {
            return;
        }
        later(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdReady();
            }
        }, 0);
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        later(new Runnable() {
            @Override
            public void run() {
                cover("AD interstitial", Color.rgb(120, 0, 140)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                listener.onAdShow();
            }
        }, 0);
        later(new Runnable() {
            @Override
            public void run() {
                hide(shown);
                listener.onAdClose();
            }
        }, SHOW_MS);
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
