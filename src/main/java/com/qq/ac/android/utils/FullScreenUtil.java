/*
 * Controls how the reading screens show the system bars, with all work done by one Companion
 * object. Most mode methods write a whole set of system UI flags to the decor view, so each call
 * replaces the previous mode; only setLightStatusBarMode adds its flag to the existing ones.
 * Whether a navigation bar is present is judged from the window's stable bottom inset, while its
 * height comes from BarUtils.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Full screen, immersive and navigation bar helpers of the reading screens.
 */
public final class FullScreenUtil {
    /**
     * Three names for the same object, so callers using any of these fields share one instance.
     */
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;
    public static final Companion INSTANCE = Companion;

    public static int getNavigationBarHeightIfVisible(Context context) {
        return Companion.getNavigationBarHeightIfVisible(context);
    }

    public static final class Companion {
        private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        public int getNavigationBarHeight(Context context) {
            return BarUtils.getNavBarHeight(context);
        }

        public int getBarHeight(Context context) {
            return BarUtils.getStatusBarHeight(context);
        }

        /** The bottom inset the window really gives to a navigation bar, 0 when there is none. */
        public int getNavigationBarInset(Activity activity) {
            // getRootWindowInsets exists only from API 23, so older devices report no navigation
            // bar.
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return 0;
            }
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Insets are null until the decor view is attached to a window, so calling before the
            // screen is shown also gives 0.
            return insets == null ? 0 : insets.getStableInsetBottom();
        }

        public boolean hasNavigationBar(Activity activity) {
            return getNavigationBarInset(activity) > 0;
        }

        public int getNavigationBarHeightIfVisible(Context context) {
            // A context that is not an Activity gives 0; otherwise the BarUtils height is returned
            // only when the inset shows a bar.
            if (context instanceof Activity && hasNavigationBar((Activity) context)) {
                return getNavigationBarHeight(context);
            }
            return 0;
        }

        private void setFlags(Activity activity, int flags) {
            if (activity != null) {
                // setSystemUiVisibility replaces all flags, so a light status bar set earlier is
                // cleared by any mode set through here.
                activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }

        /** Hides status and navigation bars; a swipe shows them for a moment. */
        public void setImmersive(Activity activity) {
            setFlags(activity, IMMERSIVE);
        }

        public void setImmersiveHorizontal(Activity activity) {
            // This and the next three methods all apply the same IMMERSIVE flags as setImmersive.
            setImmersive(activity);
        }

        public void setImmersiveMode(Activity activity) {
            setImmersive(activity);
        }

        public void enterFullScreen(Activity activity) {
            setImmersive(activity);
        }

        public void setFullScreenMode(Activity activity) {
            setImmersive(activity);
        }

        /** Shows the bars again, with the content laid out behind them. */
        public void setFullScreen(Activity activity) {
            setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        public void hideNavigationBar(Activity activity) {
            setFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        public void setStatusBarTransparent(Activity activity) {
            BarUtils.setTransparentStatusBar(activity);
        }

        public void setLightStatusBarMode(Activity activity) {
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                // Setting a status bar color needs the window to draw the system bar backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decor = window.getDecorView();
                // ORs in the light flag so the current layout flags stay; a mode method called
                // afterwards drops it again.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
