package com.tencent.falco.utils;

// Stand-in for the live SDK's class UIUtil (not in the first commit).
public class UIUtil {
    public static int dp2px(android.content.Context context, int i) { return 0; }
    public static boolean isScreenPortrait(androidx.fragment.app.FragmentActivity fragmentActivity) { return false; }
    public static int getScreenHeight(androidx.fragment.app.FragmentActivity fragmentActivity) { return 0; }
    public static int getNavigationBarHeight(android.app.Activity activity) { return 0; }
    public static boolean isNavigationBarVisible(android.view.Window window) { return false; }
    public static int getScreenWidth(android.content.Context context) { return 0; }
}
