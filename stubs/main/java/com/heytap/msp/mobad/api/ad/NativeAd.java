/* Stand-in for the ad service SDK (com.heytap.msp.mobad.api): only the members this app calls.
 * A load answers one ad made from the position id; impressions and clicks are reported to
 * MobAdManager. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

public class NativeAd extends AdBase {
    private final INativeAdListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void loadAd() {
        if (failsToLoad()) {
            return;
        }
        later(new Runnable() {
            @Override
            public void run() {
                listener.onAdSuccess(Collections.<INativeAdData>singletonList(new Data()));
            }
        }, 0);
    }

    @Override
    void fail(int code, String msg) {
        listener.onAdFailed(new NativeAdError(code, msg));
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        destroyed = true;
    }

    private static INativeAdFile file(final String url) {
        return new INativeAdFile() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    private class Data implements INativeAdData {
        private final String base = "file:///android_asset/ad/" + posId;

        @Override
        public boolean isAdValid() {
            return !destroyed;
        }

        @Override
        public String getClickBnText() {
            return "查看详情";
        }

        @Override
        public String getTitle() {
            return "AD " + posId;
        }

        @Override
        public String getDesc() {
            return "native ad of position " + posId;
        }

        @Override
        public int getInteractionType() {
            return 1;
        }

        @Override
        public int getCreativeType() {
            return 6;
        }

        @Override
        public INativeAdFile getLogoFile() {
            return file(base + "/logo.png");
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file(base + "/image.png"));
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return Collections.singletonList(file(base + "/icon.png"));
        }

        @Override
        public void onAdShow(View view) {
            MobAdManager.getInstance().report("show:" + posId);
        }

        @Override
        public void onAdClick(View view) {
            MobAdManager.getInstance().report("click:" + posId);
        }
    }
}
