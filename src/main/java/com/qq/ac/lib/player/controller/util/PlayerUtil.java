package com.qq.ac.lib.player.controller.util;

import java.util.Locale;

public class PlayerUtil {
    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(float seconds) {
        int total = Math.max(0, Math.round(seconds));
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
