/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * The banner is a placeholder view that the app places itself; a tap on it is a click, and a tap on
 * its 关闭 control hides it and reports its close. */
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
        adView = closable(placeholder("AD banner", Color.rgb(200, 100, 0)), new Runnable() {
            @Override
            public void run() {
                hide(adView);
                listener.onAdClose();
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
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
