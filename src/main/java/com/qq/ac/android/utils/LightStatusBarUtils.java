/*
 * Switches the status bar between light and dark icon styles according to the ROM type that
 * RomUtils reports. Types 1 and 2 use vendor window fields and methods reached by reflection, and
 * type 3 uses the standard decor-view flag. When a reflective lookup is missing on the device, the
 * exception is printed and the vendor method returns false instead of crashing.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LightStatusBarUtils {
    /**
     * Any other ROM type leaves the window untouched, and the boolean results of the vendor
     * methods are ignored here.
     */
    public static void setLightStatusBarForRom(Activity activity, boolean light) {
        int ret = RomUtils.getRomType();
        if (ret == 1) {
            setMiuiLightStatusBar(activity, light);
        } else if (ret == 2) {
            setMeizuLightStatusBar(activity, light);
        } else if (ret == 3) {
            setLightStatusBarFlag(activity, light);
        }
    }

    public static boolean setMiuiLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is read from a static field, so getInt ignores its argument and the value
            // comes from the ROM rather than from this code.
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
            // Both branches pass the flag as the second argument, and only the first argument
            // differs: the flag for light, 0 for dark.
            if (light) {
                extraFlagField.invoke(window, new Object[]{Integer.valueOf(flag), Integer.valueOf(flag)});
            } else {
                extraFlagField.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(flag)});
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The MIUI flag is already applied, so a failure here still counts as success
        try {
            // setSystemUiVisibility replaces the decor view's whole flag set, so flags set earlier
            // on this view are dropped. The call only runs on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (light) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(8192);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(256);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean setMeizuLightStatusBar(Activity activity, boolean light) {
        if (activity == null) {
            return false;
        }
        Window window;
        WindowManager.LayoutParams lp;
        boolean result = false;
        try {
            window = activity.getWindow();
            lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the one bit changes: with value 0b0101 and bit 0b0010, light gives 0b0111 and
            // dark gives 0b0101 again.
            if (light) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The edited params take effect only once they are handed back to the window.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static void setLightStatusBarFlag(Activity activity, boolean isLightStatusBar) {
        View decor = activity.getWindow().getDecorView();
        if (isLightStatusBar) {
            decor.setSystemUiVisibility(8192);
        } else {
            // Dark resets every visibility flag to 0 rather than clearing a single bit.
            decor.setSystemUiVisibility(0);
        }
    }
}
