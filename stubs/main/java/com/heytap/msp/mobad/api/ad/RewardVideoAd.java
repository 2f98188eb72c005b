/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * A shown video plays for PLAY_MS, earns its reward and closes. A tap on it is a click that opens
 * the landing page, closed again on a later turn of the main looper; a tap on its 关闭 control
 * closes it at once, with no reward before the end. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends AdBase {
    public static final long PLAY_MS = 15000;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private long startedAt;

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
                startedAt = SystemClock.uptimeMillis();
                cover(closable(placeholder("AD video", Color.rgb(0, 120, 60)), new Runnable() {
                    @Override
                    public void run() {
                        MobAdManager.getInstance().cancel(RewardVideoAd.this);
                        hide(shown);
                        listener.onVideoPlayClose(played());
                    }
                })).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(played());
                        listener.onLandingPageOpen();
                        later(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLandingPageClose();
                            }
                        }, 0);
                    }
                });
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

    private long played() {
        return SystemClock.uptimeMillis() - startedAt;
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
