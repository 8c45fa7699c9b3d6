/*
 * Reads system bar and notch sizes from framework resources, window insets and display metrics. It
 * also sets up transparent system bars on an activity's window. The status bar setters all lead to
 * setTransparentStatusBar, and the status bar height getters all lead to getStatusBarHeight.
 * Insets-based checks need an attached view and return 0 or false when the insets are missing.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Status bar, navigation bar and notch measures, and the translucent status bar set-up.
 */
public class BarUtils {
    /**
     * Looks the dimen up by name in the framework's "android" package. A missing resource has id 0
     * and gives 0 px.
     */
    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        // A null context gives 0.
        return context == null ? 0 : dimen(context, "status_bar_height");
    }

    /**
     * Same value as getStatusBarHeight.
     */
    public static int getContextStatusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Same value as getStatusBarHeight.
     */
    public static int getBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getNavBarHeight(Context context) {
        // Gives 0 when the framework has no such dimen.
        return dimen(context, "navigation_bar_height");
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar size and converts it to pixels with the display metrics.
        // The result is 0 when the theme does not define it.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** A notch is reported through the window's display cutout (API 28+). */
    public static boolean isNotchScreen(Activity activity) {
        return getNotchHeight(activity) > 0;
    }

    public static int getNotchHeight(Activity activity) {
        // Below API 28 there is no display cutout to read, so the height is 0.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // Root insets are null while the decor view is not attached, so calls made before then
        // return 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) {
            return 0;
        }
        // Only the top safe inset counts, so a cutout at the side or bottom gives 0.
        return insets.getDisplayCutout().getSafeInsetTop();
    }

    /** Screens taller than 1.97 : 1 have no room for fixed bars. */
    public static boolean isFullScreenDevice(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // Short and long sides are taken regardless of orientation. Example: 1080x2340 gives 2.17
        // (true), and 1080x1920 gives 1.78 (false).
        float w = Math.min(dm.widthPixels, dm.heightPixels), h = Math.max(dm.widthPixels, dm.heightPixels);
        return w > 0 && h / w >= 1.97f;
    }

    public static boolean isStatusBarHidden(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isStatusBarVisible(Activity activity) {
        return !isStatusBarHidden(activity);
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        // Either the translucent flag or LAYOUT_FULLSCREEN counts, so after
        // setTransparentStatusBar this is true even though that method clears the flag.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static boolean isImmersiveEnabled(Activity activity) {
        return isStatusBarTranslucent(activity);
    }

    public static boolean isNavigationBarHidden(Activity activity) {
        // Before a content view exists the bar is reported hidden.
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return true;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        // Hidden when the root view covers the whole real display in both directions. Example:
        // with a 2340 px real height and a 2214 px root, the 126 px gap means a bar is shown.
        return real.heightPixels - content.getRootView().getHeight() <= 0 && real.widthPixels - content.getRootView().getWidth() <= 0;
    }

    public static boolean isNavBarVisible(View view) {
        // Below API 23, or when the view is not attached, this reports no bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || view.getRootWindowInsets() == null) {
            return false;
        }
        WindowInsets insets = view.getRootWindowInsets();
        // Stable insets stay set while the bar is temporarily hidden, and a bar on the right or
        // left counts too.
        return insets.getStableInsetBottom() > 0 || insets.getStableInsetRight() > 0 || insets.getStableInsetLeft() > 0;
    }

    public static boolean isNavBarAtBottom(Context context) {
        // Decided by orientation alone: portrait means the bar is at the bottom.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Lays the content under a transparent status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The status bar colour takes effect only with the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both steps come before setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content under the status bar, and LAYOUT_STABLE keeps insets as
        // if the bars were shown. Both are ORed in, so existing flags stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyImmersiveStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setupStatusBar(Context context) {
        // Contexts that are not activities are left unchanged.
        if (context instanceof Activity) {
            setTransparentStatusBar((Activity) context);
        }
    }

    /** Transparent status bar and navigation bar. */
    public static void applyBars(Activity activity) {
        setTransparentStatusBar(activity);
        transparentNavigationBar(activity);
    }

    public static void transparentNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        // The navigation bar colour also needs this flag to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Lays content under the navigation bar and keeps the flags already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
