/*
 * Static, mutable strings holding the ad placement ids, app id and texts; Oppoad reads the
 * placement ids, and ApplicationInitAd overwrites isMigu at startup.
 */
package com.sg.brironor.statistics;

public final class Constants {
    public static String APP_ID = "100";
    public static String SPLASH_POS_ID ="331";
    public static String MAIN_ACTIVITY="a.b.c";
    public static String BANNER_POS_ID = "328";
    public static String INTERSTITIAL_POS_ID = "329";
    public static String NATIVE_ONE_POS_ID = "338880";
    public static String RWDVd_POS_ID = "0";
    public static String APP_TITLE = "OPPO广告联盟";
    public static String APP_DESC = "让天下没有难做的广告";
    /**
     * Starts empty; replaced by the isMiGu field that ApplicationInitAd reads from a BuildConfig
     * class, if that read succeeds.
     */
    public static String isMigu = "";


}
