package com.tencent.falco.utils;

// Stand-in for the live SDK's class UIUtil (not in the first commit).
public class UIUtil {
    public static int dp2px(android.content.Context context, float dp) { return Math.round(dp * context.getResources().getDisplayMetrics().density); }
    public static boolean isScreenPortrait(android.content.Context context) { return context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE; }
    public static int getScreenHeight(android.content.Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
    /**
     * Fixed at 0 and false in this stub, where the live SDK measures the device's navigation bar.
     */
    public static int getNavigationBarHeight(android.app.Activity activity) { return 0; }
    public static boolean isNavigationBarVisible(android.view.Window window) { return false; }
    public static int getScreenWidth(android.content.Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
}
