package com.sg.brironor.oppoad;

/**
 * Build settings of the oppo ad channel, read by reflection in StartActivity.initData and
 * Oppoad.ApplicationInitAd.
 */
public final class BuildConfig {
    public static String APP_ID = "30000001";
    public static String APP_TITLE = "telraFen";
    public static String APP_DESC = "telraFen";
    public static String MAIN_ACTIVITY = "com.unity3d.player.UnityPlayerActivity";
    public static String SPLASH_POS_ID = "331";
    public static String INTERSTITIAL_POS_ID = "329";
    public static String BANNER_POS_ID = "328";
    public static String RWDVd_POS_ID = "330";
    public static String NATIVE_POS_ID = "338880";
    public static String isMiGu = "1";
}
