/*
 * Screen width and height in pixels, read from the application's display metrics through
 * Utils.getContext.
 */
package com.obvovo.datalib;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
