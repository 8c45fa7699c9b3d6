package com.qq.ac.android.qqmini.util;

import com.qq.ac.android.library.manager.DeviceManager;

public final class MiniUtils {
    private MiniUtils() {
    }

    /**
     * The host app's version, as the mini-program runtime shows it.
     */
    public static String getVersionName() {
        return DeviceManager.getInstance().getVersionName();
    }
}
