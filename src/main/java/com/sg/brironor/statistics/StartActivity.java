/*
 * Shows a full-screen splash ad from the MobAd SDK and then opens the app's main activity.
 * onCreate follows a fixed order: it reads settings into Constants, initialises the SDK with the
 * app id, then creates a SplashAd with this activity as its listener. A failed ad jumps on at
 * once. A dismissed ad goes through next(), which uses mCanJump, set by onResume and cleared by
 * onPause, so the jump waits until the screen is in the foreground. goMain starts
 * Constants.MAIN_ACTIVITY unless the launching intent had finish=true, and always finishes.
 */
package com.sg.brironor.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.sg.brironor.kbz.ConnetNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏Activity
 */
public class StartActivity extends Activity implements ISplashAdListener {

    private static final String TAG = "SplashActivity";

    private SplashAd mSplashAd;
    /**
     * True only while resumed; next() uses it as a gate so the jump happens in the foreground.
     */
    private boolean mCanJump = false;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private static final int FETCH_TIME_OUT = 3000;
    /**
     * From the "finish" intent extra; when true, goMain closes without opening the main activity.
     */
    private boolean isFinish = false;
    /**
     * Set by initAd once the SDK init call has been issued, not when it succeeds.
     */
    public static boolean isOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 28 the window lays out into the display cutout on short edges, and the
        // full-screen layout flags let the ad cover the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            isFinish = intent.getBooleanExtra("finish", false);
        }
        showTest("onCreate11111111111111111");
        super.onCreate(savedInstanceState);
        showTest("onCreate2222222222222222222222");
        ConnetNet.init(this);
        showTest("onCreate33333333333333333333333");
        // Order matters: initData must fill Constants before initAd reads APP_ID and fetchSplashAd
        // reads the position id, title and description.
        initData();
        showTest("onCreate444444444444444444444");
        initAd(this);
        showTest("onCreate555555555555555555555");
        fetchSplashAd();
        showTest("onCreate");
    }

    public static void initData() {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("OPPO_AD").append(" is loaded");
        // Appends "OPPO_AD is loaded" and a newline to the sgdebug system property, keeping
        // earlier text; an unset property starts as "".
        System.setProperty("sgdebug", System.getProperty("sgdebug", "") + sBuffer.toString() + "\n");
        try {
            // Each value is a static field read by reflection. If the class or any field is
            // missing, the catch skips every assignment after it, and those Constants keep their
            // earlier values.
            Constants.APP_ID = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("APP_ID").get(null));
            Constants.APP_TITLE = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("APP_TITLE").get(null));
            Constants.APP_DESC = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("APP_DESC").get(null));
            Constants.MAIN_ACTIVITY = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("MAIN_ACTIVITY").get(null));

            Constants.SPLASH_POS_ID = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("SPLASH_POS_ID").get(null));
            Constants.INTERSTITIAL_POS_ID = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("INTERSTITIAL_POS_ID").get(null));
            Constants.BANNER_POS_ID = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("BANNER_POS_ID").get(null));
            Constants.RWDVd_POS_ID = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("RWDVd_POS_ID").get(null));
            // The BuildConfig field NATIVE_POS_ID is stored into NATIVE_ONE_POS_ID.
            Constants.NATIVE_ONE_POS_ID = (String) (Class.forName("com.sg.brironor.oppoad.BuildConfig").getField("NATIVE_POS_ID").get(null));

        } catch (Exception e) {
            e.printStackTrace();
        }
       
        StartActivity.showTest("init     Constants.APP_ID:" + (Constants.APP_ID) + "      INTERSTITIAL_POS_ID:" + (Constants.INTERSTITIAL_POS_ID) + "     " + Constants.BANNER_POS_ID + "  RWDVd_POS_ID:" + Constants.RWDVd_POS_ID);
    }

    public static void initAd(Activity activity) {
        showTest("initAd in");
        InitParams params = new InitParams.Builder()
                .build();
        // Init reports asynchronously to a listener that only logs, so execution continues and
        // fetchSplashAd runs whether or not init succeeds.
        MobAdManager.getInstance().init(activity, Constants.APP_ID, params, new IInitListener() {
            @Override
            public void onSuccess() {
                Log.d("MobAdDemoApp", "IInitListener onSuccess");
            }

            @Override
            public void onFailed(String msg) {
                Log.d("MobAdDemoApp", "IInitListener onFailed" + msg);
            }
        });
        isOne = true;
        showTest("initAd end");
    }

    /**
     * 拉取并展示开屏广告
     */
    private void fetchSplashAd() {
       
        try {
            //创建开屏广告时的广告信息参数
            SplashAdParams splashAdParams = new SplashAdParams.
                    Builder().setFetchTimeout(FETCH_TIME_OUT).setTitle(Constants.APP_TITLE).setDesc(Constants.APP_DESC).build();

            //创建开屏广告，需要传入广告位ID
            mSplashAd = new SplashAd(this, Constants.SPLASH_POS_ID, StartActivity.this, splashAdParams);
        } catch (Exception e) {
            Log.w(TAG, "", e);
            //广告异常，跳转到主界面
            goMain();
        }
    }

    /**
     * Two-step gate. Dismissed while resumed: mCanJump is true, so it jumps now. Dismissed while
     * paused: it only sets mCanJump, and the next onResume calls next() again to jump.
     */
    private void next() {
        if (mCanJump) {
            goMain();
        } else {
            mCanJump = true;
        }
    }

    private void skipScreen() {
        goMain();
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onAdShow(String id) {
        Log.d(TAG, "onAdShow:" + id);
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        // A failure jumps immediately, without the foreground gate.
        showTest("SlashActivity onAdFailed:" + code + " " + msg);
        goMain();
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
        //广告关闭
        next();
    }

    public static void showTest(String msg) {
        System.err.println("oppo AD Start:" + msg);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // First resume: mCanJump is false, so it is just set to true. Later resume after a
        // background dismissal: mCanJump is true, next() runs and goMain jumps.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Cleared so that a dismissal arriving in the background is deferred until onResume.
        mCanJump = false;
    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the activity's own teardown.
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Every path ends in finish(); the main activity is opened only when isFinish is false.
     */
    public void goMain() {
        if (!isFinish) {
            //跳转到主界面
            Intent intent = new Intent();
            intent.setClassName(this, Constants.MAIN_ACTIVITY);
            startActivity(intent);

        }
        finish();
    }
}
