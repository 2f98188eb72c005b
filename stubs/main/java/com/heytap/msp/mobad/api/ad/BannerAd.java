/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * The banner is a placeholder view that the app places itself. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends AdBase {
    private final View adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        super(activity, posId);
        adView = placeholder("AD banner", Color.rgb(200, 100, 0));
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        if (failsToLoad()) {
            return;
        }
        later(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        }, 0);
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        hide(adView);
    }
}
