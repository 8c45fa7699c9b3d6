/*
 * Converts dp and sp sizes to pixels by display density, reports screen width and height with or
 * without system decoration areas, and checks layout direction. Most converters are aliases
 * forwarding to dpToPx, dpToPxWithContext or spToPx; those without a Context use the application's
 * resources.
 */
package com.qq.ac.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * @des 获取手机相关参数，显示相关参数
 */
public class ScreenUtils {

    /**
     * Adding 0.5 before the cast rounds to nearest for positive input: at density 2.75, 16dp gives
     * 44.0 + 0.5 and returns 44, while 10.5dp gives 28.875 + 0.5 and returns 29. The cast
     * truncates toward zero, so negative values round differently.
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppUtils.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPxWithContext(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font size setting as well as screen
     * density.
     */
    public static int spToPx(float spValue) {
        final float fontScale = AppUtils.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * getSize leaves out system decoration areas such as a navigation bar, so this can be smaller
     * than getRealScreenHeight; -1 means no WindowManager.
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppUtils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.y;
    }

    public static int getRealScreenHeight() {
        long start = System.currentTimeMillis();
        WindowManager windowManager = (WindowManager) AppUtils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        // The log line calls getScreenHeight a second time just to compare both sizes, and the
        // reported cost covers both lookups.
        Log.d("ScreenUtils", "getScreenHeight getRealSize = " + size.y + " getSize = " + getScreenHeight() + " cost = " + (System.currentTimeMillis() - start));
        return size.y;
    }

    public static int getRealScreenWidth() {
        WindowManager windowManager = (WindowManager) AppUtils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    public static int dpToPx(Context context, float dpValue) {
        return dpToPxWithContext(context, dpValue);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPxWithContext(context, dpValue);
    }

    public static int dp2Px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPxWithContext(context, dpValue);
    }

    /**
     * The int widens to float, so this matches dpToPx exactly.
     */
    public static int intDpToPx(int dpValue) {
        return dpToPx(dpValue);
    }

    public static int sp2px(float spValue) {
        return spToPx(spValue);
    }

    /** Like getScreenHeight, without system decoration areas; -1 without a WindowManager. */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) AppUtils.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static int getRealScreenHeightPx() {
        return getRealScreenHeight();
    }

    /**
     * Determine if it's a right-to-left layout (or not).
     */
    @TargetApi(17)
    public static boolean isRtlLayout(Resources res) {
        // The SDK check short-circuits, so getLayoutDirection, added in API 17, is never called on
        // older devices, which always get false.
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL));
    }

    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (activity == null) {
            return;
        }

        if (keepScreenOn) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
