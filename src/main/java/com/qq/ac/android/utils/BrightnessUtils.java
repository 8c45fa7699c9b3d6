package com.qq.ac.android.utils;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtils {
    /** Sets the window's brightness, 0 to 1, over the system setting. */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
