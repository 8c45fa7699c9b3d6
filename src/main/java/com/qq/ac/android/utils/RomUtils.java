/*
 * Returns the status bar ROM type from checks tried in order: a MIUI system property, then the
 * build display string, then the API level.
 */
package com.qq.ac.android.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which ROM draws the status bar: 1 MIUI, 2 Flyme, 3 another Android 6.0+, 0 none of these.
 */
public class RomUtils {
    public static int getRomType() {
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return 1;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return 2;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 3 : 0;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; any failure
            // gives null, which counts as not MIUI.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
