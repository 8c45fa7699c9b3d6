package com.tencent.falco.utils;

import android.content.Context;
import android.content.pm.PackageManager;

// Stand-in for the live SDK's app info helper: the host app's version name.
public class AppInfoUtil {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
