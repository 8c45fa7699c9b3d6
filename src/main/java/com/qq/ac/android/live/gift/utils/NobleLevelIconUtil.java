/*
 * Maps a noble level to a drawable resource id, choosing between an active icon set and an expired
 * icon set held in two static maps.
 */
package com.qq.ac.android.live.gift.utils;

import com.qq.ac.android.live.R;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;

public final class NobleLevelIconUtil {

    public static final NobleLevelIconUtil INSTANCE = new NobleLevelIconUtil();
    public static final Map<Integer, Integer> activeIconMap = MapsKt.mutableMapOf(
            new Pair<>(1, R.drawable.icon_live_noble_level1_p50),
            new Pair<>(2, R.drawable.icon_live_noble_level2_p50),
            new Pair<>(3, R.drawable.icon_live_noble_level3_p50),
            new Pair<>(4, R.drawable.icon_live_noble_level4_p50),
            new Pair<>(5, R.drawable.icon_live_noble_level5_p50),
            new Pair<>(6, R.drawable.icon_live_noble_level6_p50),
            new Pair<>(7, R.drawable.icon_live_noble_level7_p50)
    );
    /**
     * Unlike the active map, this one has an entry for level 0, which reuses the level-1 expired
     * icon.
     */
    public static final Map<Integer, Integer> expiredIconMap = MapsKt.mutableMapOf(
            new Pair<>(0, R.drawable.expired_icon_live_noble_level1),
            new Pair<>(1, R.drawable.expired_icon_live_noble_level1),
            new Pair<>(2, R.drawable.expired_icon_live_noble_level2),
            new Pair<>(3, R.drawable.expired_icon_live_noble_level3),
            new Pair<>(4, R.drawable.expired_icon_live_noble_level4),
            new Pair<>(5, R.drawable.expired_icon_live_noble_level5),
            new Pair<>(6, R.drawable.expired_icon_live_noble_level6),
            new Pair<>(7, R.drawable.expired_icon_live_noble_level7)
    );

    private NobleLevelIconUtil() {
    }

    /**
     * A null level, or one missing from the chosen map, yields 0, which is not a valid Android
     * resource id. For example, active level 0 returns 0, expired level 0 returns the level-1
     * expired icon, and level 8 returns 0 either way.
     */
    public final int getIconRes(boolean isActive, Integer level) {
        Integer iconRes = isActive ? INSTANCE.getActiveIconMap().get(level) : expiredIconMap.get(level);
        return iconRes != null ? iconRes : 0;
    }

    public final Map<Integer, Integer> getActiveIconMap() {
        return activeIconMap;
    }

}
