/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * A shown video plays for PLAY_MS, earns its reward and closes. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends AdBase {
    public static final long PLAY_MS = 15000;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (failsToLoad()) {
            return;
        }
        later(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdSuccess();
            }
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        later(new Runnable() {
            @Override
            public void run() {
                cover("AD video", Color.rgb(0, 120, 60));
                listener.onVideoPlayStart();
            }
        }, 0);
        later(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayComplete();
                listener.onReward();
                hide(shown);
                listener.onVideoPlayClose(PLAY_MS);
            }
        }, PLAY_MS);
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
