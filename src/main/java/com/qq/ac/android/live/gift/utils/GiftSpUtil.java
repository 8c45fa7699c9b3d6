/*
 * Wraps a single preference store named gift_panel_sp, keeping the handle in a static field that
 * init must set before any getter or setter is called.
 */
package com.qq.ac.android.live.gift.utils;

import android.content.Context;

import com.tencent.falco.utils.SPUtil;

/**
 * 礼物模块sharePreference工具
*/
public class GiftSpUtil {

    public static SPUtil spUtil;

    //初始化
    public static void init(Context context) {
        spUtil = SPUtil.get(context, "gift_panel_sp");
    }

    public static boolean getBooleanValue(String key, boolean defaultV) {
        return spUtil.getBoolean(key, defaultV);
    }

    public static int getLastCheckMonth() {
        // A result of -1 means no month has been stored yet.
        return spUtil.getInt("last_check_month", -1);
    }

    public static void putBooleanValue(String key, boolean value) {
        spUtil.putBoolean(key, value);
    }

    public static void setLastCheckMonth(int month) {
        spUtil.putInt("last_check_month", month);
    }
}
