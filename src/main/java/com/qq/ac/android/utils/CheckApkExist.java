package com.qq.ac.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed on the device.
 */
public class CheckApkExist {
    private static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";

    /** The app store that the web pages' download links can hand over to. */
    public static boolean checkYybExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YYB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
