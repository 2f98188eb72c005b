/*
 * Adapts the HeyTap mobile ad SDK to the UnityADAdapter interface: showAd dispatches by type to
 * banner, interstitial, rewarded video or native flows, and each flow reports through the
 * UnityAdCallback it was given. Most SDK work is posted to a main-thread handler. initAd must run
 * before any show call, because it creates that handler, sets the shared static activity, builds
 * the banner and interstitial objects and loads the day's counters. Interstitial closes and video
 * landing-page closes increment per-day counters that readRMS and writeRMS keep in the "oppoTime"
 * SharedPreferences, and these are reset when the stored date is not today. The isClick and
 * isClickSent flags are shared between the video listener and the interstitial close handler.
 */
package com.sg.brironor.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.pay.UnityAdCallback;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

public class Oppoad extends UnityADAdapter {
    /**
     * Static, so showToast can reach it, and written by init. Before initAd runs, both this and
     * the handler are null, so every flow depends on init having run.
     */
    public static Activity activity;
    /**
     * Set in showAd right after showInsert posts its work, so it marks the interstitial request
     * rather than its display. It stays 0 until the first interstitial and is returned by
     * getAdcurrentTimeMillis.
     */
    long lastTime = 0;
    /**
     * The display width, halved in landscape, used as the width of the banner container.
     */
    int screenWidth;
    /**
     * First holds the banner container's params, then showBanner reassigns it to the caller
     * container's params. The banner listener and dismissAd change only its height.
     */
    FrameLayout.LayoutParams layoutParams;
    private FrameLayout bannerLayout;

    private Handler handler;

    private InterstitialAd mInterstitialAd;
    private BannerAd mBannerAd;
    private RewardVideoAd mRewardVideoAd;
    private NativeAd mNativeAd;
    private INativeAdData mNativeAdData;
    SplashActivity splashActivity;
    /**
     * Stamped when an interstitial closes while isClick is true, and returned by
     * getAdClickTimeMillis; it is 0 until then.
     */
    long clickTimeMillis;
    boolean isClick;
    boolean isClickSent;
    boolean bannerClose;
    /**
     * Counts interstitial closes for the current day. It is persisted under "gdt" and returned by
     * getAdShowTime.
     */
    int adClickTime;
    /**
     * Counts video landing-page closes for the current day; isClickMore compares it with its
     * threshold.
     */
    int videoClickTime;
    Timer timer = new Timer();

    Application app;
    /**
     * Holds the callback of the latest showAd call, whatever its type.
     */
    UnityAdCallback callback;
    UnityAdCallback nativeCallback;
    /**
     * Used by getLayoutParams; showAd replaces it on every banner request.
     */
    BANNER_STYLE bannerPosition = BANNER_STYLE.mid_bottom;

    /**
     * StartActivity's ad setup runs only when its isOne flag is false. The handler and activity
     * must be set before readRMS, which opens preferences through the activity, and before any
     * show call posts to the handler.
     */
    private void init(Activity activity) {
        StartActivity.initData();
        if (!StartActivity.isOne) {
            StartActivity.initAd(activity);
        }
        handler = new Handler(Looper.getMainLooper());
        // Writes the static field, so every instance shares the activity of whichever instance was
        // initialized last.
        this.activity = activity;
        mBannerAd = new BannerAd(activity, Constants.BANNER_POS_ID);
        mInterstitialAd = new InterstitialAd(activity, Constants.INTERSTITIAL_POS_ID);
        readRMS();
        registerLifecycleCallBack(activity.getApplication());
    }

    /**
     * Builds fresh params on each call: full width, wrapped height and gravity taken from
     * bannerPosition. For example, "gdt" = 3 in showAd selects left_top, which gives LEFT|TOP.
     */
    public FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (bannerPosition) {
            case mid_bottom:
                layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                break;
            case mid_top:
                layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
                break;
            case left_bottom:
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case right_bottom:
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case left_top:
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case right_top:
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        return layoutParams;
    }

    /**
     * Each call destroys the previous BannerAd, clears the container and builds a new ad with a
     * listener bound to this call's callback. The overlay container is created only once, so its
     * own gravity follows the bannerPosition of the first call; later calls change only the
     * gravity of the ad view inside it.
     */
    private void showBanner(final ViewGroup container, final UnityAdCallback callback) {
        showTest("showBanner");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout == null) {
                    screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                    int screenheight = activity.getWindowManager().getDefaultDisplay().getHeight();
                    // Example: a 1920x1080 landscape display gives a banner width of 960, while a
                    // 1080x1920 portrait display keeps 1080.
                    if (screenWidth > screenheight) {
                        screenWidth /= 2;
                    }
                    bannerLayout = new FrameLayout(activity);
                    // The container is added straight onto the window's decor view, so it overlays
                    // the whole activity content.
                    FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
                    layoutParams = getLayoutParams();
                    layoutParams.width = screenWidth;
                    root.addView(bannerLayout, layoutParams);
                }
                mBannerAd.destroyAd();
                mBannerAd = new BannerAd(activity, Constants.BANNER_POS_ID);
                if (bannerLayout != null) {
                    bannerLayout.removeAllViews();
                }
                // The caller's container must carry FrameLayout.LayoutParams, or this cast throws.
                // From here on the listener sets this object's height to 54 dp when the ad shows
                // and to 0 when it closes.
                layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                mBannerAd.setAdListener(new IBannerAdListener() {
                    @Override
                    public void onAdReady() {
                        showTest("banner onAdReady:");
                    }

                    @Override
                    public void onAdShow() {
                        // Example: with a density of 3, dp2px gives 54 * 3 + 0.5 = 162.5, which
                        // truncates to 162 px.
                        layoutParams.height = dp2px(activity, 54);
                        showTest("banner onAdLoaded layoutParams.width:" + layoutParams.width + "     " + layoutParams.height);
                        callback.completed();
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        showTest("onAdFailed:"+code+" "+msg);
                        // 请求失败回调
                        showTest("banner onAdFailed:" + code);
                        callback.failed("banner failed");
                    }

                    @Override
                    public void onAdClose() {
                        // 广告被关闭后回调
                        layoutParams.height = 0;
                        showTest("banner onAdClose:");
                        callback.close();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        showTest(msg);
                        // 请求失败回调
                        showTest("banner onAdFailed:" + msg);
                        callback.failed("banner failed");
                    }

                    @Override
                    public void onAdClick() {
                        showTest("banner onAdClick");
                        // 广告被点击后回调
                    }
                });
                // The ad view is attached before loadAd, so the SDK fills it in place. If the view
                // is null, nothing is attached but the load still runs.
                View adView = mBannerAd.getAdView();
                if (adView != null) {
                    bannerLayout.addView(adView, getLayoutParams());
                    showTest("banner ad view");
                } else {
                    showTest("banner ad view null");
                }
                mBannerAd.loadAd();
            }
        });

    }

    /**
     * Debug logging only: writes to stderr with a fixed prefix and shows nothing to the user.
     */
    public static void showTest(String msg) {
        System.err.println("oppo AD:" + msg);
    }

    /**
     * Relies on the static activity that init set.
     */
    public static void showToast(String msg) {
        Toast.makeText(activity, "" + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public long getAdClickTimeMillis() {
        return clickTimeMillis;
    }

    /**
     * The single InterstitialAd gets a new listener on every call, so only the latest callback is
     * notified. onAdReady calls showAd, so each successful load is displayed at once.
     */
    private void showInsert(final UnityAdCallback callback) {
        showTest("showInsert");
        handler.post(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdShow() {
                        showTest("onAdShow:");
                        callback.completed();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        callback.failed(msg);
                        showTest("onAdFailed:" + msg);
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        callback.failed("onAdFailed:" + code + " " + msg);
                        showTest("onAdFailed:" + code);
                    }

                    /**
                     * 插屏广告关闭后回调
                     */
                    @Override
                    public void onAdClose() {
                        // isClick is set only by the rewarded-video flow and cleared when its
                        // video closes, so it is true here only while a clicked video is open.
                        // When it is true, the close is reported through failed() and
                        // clickTimeMillis is stamped.
                        if (isClick) {
                            callback.failed("failed");
                            clickTimeMillis = System.currentTimeMillis();
                        } else {
                            callback.close();
                        }
                        // Reads first so that a change of date resets the counters before this
                        // close is counted, then persists the result.
                        readRMS();
                        adClickTime++;
                        writeRMS();
                        showTest("onAdClose:");
                    }

                    /**
                     * 插屏广告加载成功回调
                     */
                    @Override
                    public void onAdReady() {
                        // Displays as soon as the load succeeds; no separate show request is
                        // needed.
                        mInterstitialAd.showAd();
                        showTest("onAdReady:");
                    }

                    @Override
                    public void onAdClick() {
                        callback.click();
                        showTest("onAdClick");
                    }


                });
                mInterstitialAd.loadAd();
            }
        });

    }

    /**
     * NativeAd is created once and later calls only reload it; its listener reports to
     * nativeCallback, the callback of the latest call.
     */
    private void showNative(final UnityAdCallback callback) {
        // Set before posting, because the listener is created only on the first call and always
        // reads this field.
        nativeCallback = callback;
        showTest("show native ad");
        handler.post(new Runnable() { // 在主线程请求广告
            @Override
            public void run() {
                if (mNativeAd != null) {
                    mNativeAd.loadAd();
                } else {
                    mNativeAd = new NativeAd(activity, Constants.NATIVE_ONE_POS_ID, new INativeAdListener() {
                        @Override
                        public void onAdSuccess(List<INativeAdData> adList) {
                            // When the list is null or empty, no callback is invoked for this
                            // load.
                            if (adList != null && adList.size() > 0) {
                                final INativeAdData nativeData = adList.get(0);

                                // Only the first entry is used, and only when the SDK reports it
                                // as valid.
                                if (nativeData.isAdValid()) {
                                    mNativeAdData = nativeData;
                                    UnityAdCallback.NativeAD nativeAD = UnityAdCallback.NativeAD.Builder()
                                            .setClickBtnText(nativeData.getClickBnText())
                                            .setDesc(nativeData.getDesc())
                                            .setTitle(nativeData.getTitle())
                                            .setInteractionType(nativeData.getInteractionType())
                                            .setCreativeType(nativeData.getCreativeType());
                                    // mNativeAdData is the same object as nativeData here, since
                                    // it was assigned just above.
                                    if (mNativeAdData.getLogoFile() != null) {
                                        nativeAD = nativeAD.setLogoUrl(nativeData.getLogoFile().getUrl());
                                    }
                                    if (nativeData.getImgFiles() != null) {
                                        for (int n = 0; n < nativeData.getImgFiles().size(); n++) {
                                            nativeAD.putImageFile(nativeData.getImgFiles().get(n).getUrl());
                                        }
                                    }
                                    if (nativeData.getIconFiles() != null) {
                                        for (int n = 0; n < nativeData.getIconFiles().size(); n++) {
                                            nativeAD.putIconFile(nativeData.getIconFiles().get(n).getUrl());
                                        }
                                    }
                                    try {
                                        // Reports the impression to the SDK as soon as the data is
                                        // built. The ad's JSON then reaches the caller through
                                        // failed(), prefixed with UnityAdCallback.LOADPREFIX,
                                        // rather than through completed().
                                        nativeData.onAdShow(null);
                                        nativeCallback.failed(UnityAdCallback.LOADPREFIX + nativeAD.toJson());
                                    } catch (JSONException e) {
                                        nativeCallback.failed("广告数据错误，请重试");
                                        showTest("广告数据错误，请重试");
                                    }
                                } else {
                                    if (nativeCallback != null) {
                                        nativeCallback.failed("广告无效，请重试");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAdFailed(NativeAdError nativeAdError) {
                            if (nativeCallback != null) {
                                nativeCallback.failed("广告加载失败:" + nativeAdError.msg);
                            }
                            showTest("native onAdFailed:" + nativeAdError.code);

                        }

                        @Override
                        public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
                            if (nativeCallback != null) {
                                nativeCallback.failed("广告加载错误:" + nativeAdError.msg);
                            }
                            showTest("native onAdFailed:" + nativeAdError.code);
                        }
                    });
                    mNativeAd.loadAd();
                }
            }
        });

    }

    /**
     * Reports a click on the last valid native ad data to the SDK on the main thread. It does
     * nothing until a valid ad has loaded. showAd routes native requests with a null callback
     * here.
     */
    public void clickNativeAd() {
        if (mNativeAdData != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mNativeAdData.onAdClick(null);
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel. Example: 54 dp at a density of 2.75 gives 148.5 + 0.5 = 149.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Destroys each ad object created so far, exits the SDK with the static activity and cancels
     * the timer.
     */
    private void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        MobAdManager.getInstance().exit(activity);
        timer.cancel();
    }

    /**
     * A new RewardVideoAd is built on every call with the activity from the params, and isClick is
     * reset. onReward, onAdClick and onLandingPageClose set isClick, and the close then reports
     * click instead of close. Click reaches the caller once per view, at the first of them to
     * report it.
     */
    private void showVideoAd(Activity activity, final UnityAdCallback callback) {
        // Reset for each new video so that click state from an earlier view does not leak into
        // this one.
        isClick = false;
        isClickSent = false;
        showTest("初始化视频广告");
        // Uses the activity passed in the params, not the static one.
        mRewardVideoAd = new RewardVideoAd(activity, Constants.RWDVd_POS_ID, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                showTest("请求视频广告成功");
                // 广告请求成功后返回，建议在此回调中展示广告
                if (mRewardVideoAd.isReady()) {
                    showTest("播放视频广告");
                    mRewardVideoAd.showAd();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                showTest("请求视频广告失败:" + code);
                showToast("请求视频广告失败,请稍后重试");
                callback.failed("请求视频广告失败:" + code + " " + message);
                // 请求失败回调
            }

            @Override
            public void onAdFailed(String msg) {
                // 请求失败回调
                callback.failed("请求视频广告失败:" + msg);
            }

            @Override
            public void onVideoPlayStart() {
                showTest("视频开始播放");
                // 开始播放广告回调
            }

            @Override
            public void onVideoPlayComplete() {
                showTest("视频广告播放完成");
                // 播放广告完成回调
            }

            @Override
            public void onVideoPlayError(String msg) {
                showTest("视频播放错误，错误信息=" + msg);
                callback.failed("播放错误:" + msg);
            }

            @Override
            public void onVideoPlayClose(long playDuration) {
                showTest("视频广告被关闭，当前播放进度:" + playDuration);
                // 广告被关闭后回调
                if (isClick) {
                    if (!isClickSent) {
                        callback.click();
                    }
                } else {
                    callback.close();
                }
                // Cleared so that a later interstitial close sees false.
                isClick = false;
            }

            @Override
            public void onReward(Object... args) {
                showTest("给用户发放奖励");
                // 用户完整观看广告后回调，可在此回调中给用户发放奖励。
                isClick = true;
            }

            @Override
            public void onAdClick(long playDuration) {
                showTest("视频广告被点击，当前播放进度:" + playDuration);
                // 广告被点击后回调
                isClick = true;
                if (!isClickSent) {
                    isClickSent = true;
                    callback.click();
                }
            }

            @Override
            public void onLandingPageOpen() {
                showTest("视频广告落地页打开");
                // 广告落地页打开回调
            }

            @Override
            public void onLandingPageClose() {
                showTest("视频广告落地页关闭");
                // 广告落地页关闭回调
                isClick = true;
                if (!isClickSent) {
                    isClickSent = true;
                    callback.click();
                }
                // Counts this landing-page close for the day; isClickMore later compares the count
                // with its threshold.
                readRMS();
                videoClickTime++;
                writeRMS();
            }
        });
        // Sets a request timeout of 3000 ms.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams
                .Builder()
                .setFetchTimeout(3000) // 设置广告请求超时时间
                .build();
        showTest("show rewardVideoAdParams");
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }


    /**
     * Declaration order matters: showAd indexes values() with the "gdt" param, where 0 is
     * left_bottom and 5 is mid_top.
     */
    enum BANNER_STYLE {
        left_bottom,
        right_bottom,
        mid_bottom,
        left_top,
        right_top,
        mid_top
    }

    @Override
    public void initAd(Object activity) {
        init((Activity) activity);
    }

    @Override
    public long getAdcurrentTimeMillis() {
        return lastTime;
    }

    @Override
    public void showAd(int type, final Map<String, Object> adapter_params, final UnityAdCallback callback) {
        // Stored for every type, even though each flow uses the callback passed to it.
        this.callback = callback;
        // Types outside 0 to 3 do nothing.
        switch (type) {
            case 0: // banner
                try {
                    // A missing "gdt" (toString on null), a non-number or an index outside 0 to 5,
                    // such as "7", throws, and the catch falls back to mid_bottom.
                    bannerPosition = BANNER_STYLE.values()[Integer.parseInt(adapter_params.get("gdt").toString())];
                } catch (Exception e) {
                    bannerPosition = BANNER_STYLE.mid_bottom;
                }
                // The caller's "container" is required; showBanner resizes it through its layout
                // params.
                showBanner((ViewGroup) adapter_params.get("container"), callback);
                break;
            case 1: // interstitial
                showInsert(callback);
                lastTime = System.currentTimeMillis();
                break;
            case 2: // video
                showVideoAd((Activity) adapter_params.get("activity"), callback);
                break;
            case 3: // native
                // A null callback means: click the loaded native ad, rather than load a new one.
                if (callback == null) {
                    clickNativeAd();
                } else {
                    showNative(callback);
                }
                break;
        }
    }

    /**
     * Only banners (type 0) are handled. Zeroing the caller container's height gives back the
     * space that onAdShow reserved.
     */
    @Override
    public void dismissAd(int type) {
        switch (type) {
            case 0: // banner
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no banner has been shown yet, layoutParams and bannerLayout are null;
                        // the resulting exception is caught and printed.
                        try {
                            showTest("==========clear banner================");
                            layoutParams.height = 0;
                            mBannerAd.destroyAd();
                            bannerLayout.removeAllViews();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void destroyAd() {destroy();}

    @Override
    public void ApplicationInitAd(Object app) {
        this.app = (Application) app;
        try {
            Class<?> buildConfig = Class.forName("com.sg.brironor.oppoad.BuildConfig");
            Field isMiGuField = buildConfig.getField("isMiGu");
            Constants.isMigu = (String) isMiGuField.get(null);
            showTest("isMigu::" + Constants.isMigu);
            if (Constants.isMigu.equals("1")) {
                showTest("ApplicationInitAd++++++++++++++");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAdShowTime() {
        return adClickTime;
    }

    @Override
    public boolean isClickMore() {
        // The threshold comes from the "smskey" config value; a non-numeric value makes parseInt
        // throw here.
        String strTime = ((Unity) unity).getConfig("smskey");
        int showGdt = 0;
        if (strTime == null) {
            showGdt = 0;
        } else {
            showGdt = Integer.parseInt(strTime);
        }
        showTest("showGdt time:" + showGdt + "     getAdShowTime():" + getAdShowTime());
        // A missing or non-positive threshold means the limit never applies.
        if (showGdt <= 0)
            return false;

        // Example: with smskey "3", a videoClickTime of 3 returns true and 2 returns false. The
        // count is the value in memory, last refreshed by readRMS, and is not re-read here.
        if (videoClickTime >= showGdt)
            return true;
        return false;
    }

    /**
     * Hold the stored date after readRMS and today's date after writeRMS; isOneDay compares them
     * with the current date.
     */
    int day;
    int month;
    int year;

    /**
     * Stamps today's date with both counters. The +1 turns Calendar's 0-based month into 1 to 12,
     * which matches isOneDay.
     */
    private void writeRMS() {
        SharedPreferences preferences = activity.getSharedPreferences("oppoTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        editor.putInt("gdt", getAdShowTime());
        editor.putInt("gdtyear", year);
        editor.putInt("gdtmonth", month);
        editor.putInt("gdtday", day);
        editor.putInt("videoClickTime", videoClickTime);
        editor.commit();
        // commit()方法为同步执行
        showTest("writeRMS   showTime:" + preferences.getInt("gdt", 0) + "     " + preferences.getInt("videoClickTime", 0));
    }

    /**
     * The date defaults of 1 never match the current date, so a first run starts at zero. Runs at
     * init and before each count, so a session running past midnight starts the new day at zero.
     */
    private void readRMS() {
        SharedPreferences preferences = activity.getSharedPreferences("oppoTime", Context.MODE_PRIVATE);
        adClickTime = preferences.getInt("gdt", 0);
        year = preferences.getInt("gdtyear", 1);
        month = preferences.getInt("gdtmonth", 1);
        day = preferences.getInt("gdtday", 1);
        videoClickTime = preferences.getInt("videoClickTime", 0);
        // Resets only the fields in memory; the stored values are overwritten at the next
        // writeRMS.
        if (!isOneDay()) {
            adClickTime = 0;
            videoClickTime = 0;
        }
        showTest("isOneDay:" + isOneDay() + "   adClickTime:" + adClickTime + "   videoClickTime:" + videoClickTime);
    }

    /**
     * 判断当前保存的日期与现在是否同一天
     */
    public boolean isOneDay() {
        Calendar cal = Calendar.getInstance();
        int Year = cal.get(Calendar.YEAR);
        int Month = cal.get(Calendar.MONTH) + 1;
        int Day = cal.get(Calendar.DATE);
        if (year == Year && month == Month && day == Day) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onApplicationBack() {
        // The superclass handling runs first, then StartActivity is launched.
        super.onApplicationBack();
        qudaoNext();
    }


    /**
     * Launches StartActivity by class name from the static activity with the extra "finish" set to
     * true. Any failure, such as the activity not being found, is caught and printed.
     */
    public void qudaoNext() {
        try {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.sg.brironor.statistics.StartActivity");
            intent.putExtra("finish", true);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
