// Stand-in for the shared util library's device helper.
package com.utils;

import android.os.Build;

public class DeviceUtils {
    public static boolean isHuawei() { return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER); }
}
