/*
 * Singleton wrapper over the private SharedPreferences file "comic_live_sp" that stores live-room
 * flags and timestamps. init must run before any getter or setter, since preferences stays null
 * until then. Setters use apply, so values are visible in memory at once and reach disk later. An
 * empty key is ignored: puts do nothing and gets return the default.
 */
package com.qq.ac.android.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用于本地存储
 */

public final class LiveSharePreferenceUtil {
    /**
     * Static and shared by every caller; set by init and replaced if init runs again.
     */
    public static SharedPreferences preferences;

    public static final LiveSharePreferenceUtil INSTANCE = new LiveSharePreferenceUtil();

    private LiveSharePreferenceUtil() {
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences pref = context.getSharedPreferences("comic_live_sp", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(pref, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        preferences = pref;
    }

    // 关闭直播间停留弹窗展示
    private final String closeRoomStayShowedTag = "close_room_stay_showed";

    public final void setCloseRoomStayShowed(boolean state) {
        putBoolean2(closeRoomStayShowedTag, state);
    }

    public final boolean isCloseRoomStayShowed() {
        return getBoolean(closeRoomStayShowedTag, false);
    }

    private final String floatWindowGuideShowedTag = "key_float_window_guide_showed";

    public final void setFloatWindowGuideShowed(boolean state) {
        putBoolean2(floatWindowGuideShowedTag, state);
    }

    public final boolean isFloatWindowGuideShowed() {
        return getBoolean(floatWindowGuideShowedTag, false);
    }

    private final String floatWindowPermissionShowedTag = "live_float_window_permission_showed";

    public final void setFloatWindowPermissionShowed(boolean state) {
        putBoolean2(floatWindowPermissionShowedTag, state);
    }

    public final boolean isFloatWindowPermissionShowed() {
        return getBoolean(floatWindowPermissionShowedTag, false);
    }

    // key 幸运星道具翻牌动画关闭时间
    private final String rewardStoneWindowClose = "reward_stone_window_close";

    public final void setRewardStoneWindowClose(long time) {
        putLong2(rewardStoneWindowClose, time);
    }

    public final long getRewardStoneWindowClose() {
        return getLong(rewardStoneWindowClose);
    }

    // key 幸运星道具翻牌动画截止时间 截止时间
    private final String rewardStoneOver = "reward_stone_over";

    /**
     * The key is built per start time, for example startTime 1000 gives "reward_stone_over#1000",
     * so each round keeps its own end time.
     */
    public final void setRewardStoneOver(long startTime, long time) {
        putLong2(rewardStoneOver + "#" + startTime, time);
    }

    public final long getRewardStoneOver(long startTime) {
        return getLong(rewardStoneOver + "#" + startTime);
    }

    public final void putBoolean2(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        preferences.edit().putBoolean(key, value).apply();
    }

    public final boolean getBoolean(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        return preferences.getBoolean(key, defValue);
    }

    public final void putLong2(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Both an empty key and a missing key read as 0.
     */
    public final long getLong(String key) {
        if (TextUtils.isEmpty(key)) return 0;
        return preferences.getLong(key, 0);
    }
}
