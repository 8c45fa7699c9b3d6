/*
 * Lookup tables that map small level or rank numbers to drawable ids or opacity values for the
 * chat UI. They are built once in the static initializer and read through the getters on the
 * singleton instance, which return the same shared mutable maps on every call. Keys differ per
 * table: noble icons 1–7, big noble icons 2–7, fan ranks 1–3, alphas 1–4 and fan club icons 1–4. A
 * missing key makes get return null, so callers need a fallback, as FanClubSpan supplies.
 */
package com.qq.ac.android.live.chat;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;

/**
 * 主要用途：定义聊天模块的一些常量
 */
public final class ChatConstant {
    /**
     * These maps are mutable and static, so a change made through any getter is seen by every
     * reader.
     */
    public static final Map<Integer, Integer> nobleLevelIcons;
    public static final Map<Integer, Integer> fansRankIcons;
    public static final Map<Integer, Integer> nobleLevelBigIcons;
    /**
     * Opacity from 0 to 1 per level; FanClubSpan multiplies it by 255, so level 2 gives alpha 140
     * (0.55 × 255 = 140.25, truncated).
     */
    public static final Map<Integer, Float> levelAlphas;
    public static final Map<Integer, Integer> fanClubIcons;

    public static final ChatConstant instance = new ChatConstant();

    static {
        nobleLevelIcons = MapsKt.mutableMapOf(new Pair<>(1, R.drawable.icon_live_noble_level1),
            new Pair<>(2, R.drawable.icon_live_noble_level2),
            new Pair<>(3, R.drawable.icon_live_noble_level3),
            new Pair<>(4, R.drawable.icon_live_noble_level4),
            new Pair<>(5, R.drawable.icon_live_noble_level5),
            new Pair<>(6, R.drawable.icon_live_noble_level6),
            new Pair<>(7, R.drawable.icon_live_noble_level7));

        fansRankIcons = MapsKt.mutableMapOf(new Pair<>(1, R.drawable.icon_live_chat_fans_rank1),
                new Pair<>(2, R.drawable.icon_live_chat_fans_rank2),
                new Pair<>(3, R.drawable.icon_live_chat_fans_rank3));

        // Starts at level 2, so a lookup for level 1 returns null.
        nobleLevelBigIcons = MapsKt.mutableMapOf(new Pair<>(2, R.drawable.icon_live_chat_noble_level_big2),
                new Pair<>(3, R.drawable.icon_live_chat_noble_level_big3),
                new Pair<>(4, R.drawable.icon_live_chat_noble_level_big4),
                new Pair<>(5, R.drawable.icon_live_chat_noble_level_big5),
                new Pair<>(6, R.drawable.icon_live_chat_noble_level_big6),
                new Pair<>(7, R.drawable.icon_live_chat_noble_level_big7));

        levelAlphas = MapsKt.mutableMapOf(new Pair<>(1, 0.4F),
                new Pair<>(2, 0.55F),
                new Pair<>(3, 0.75F),
                new Pair<>(4, 1F));

        fanClubIcons = MapsKt.mutableMapOf(new Pair<>(1, R.drawable.icon_fan_club_1),
                new Pair<>(2, R.drawable.icon_fan_club_2),
                new Pair<>(3, R.drawable.icon_fan_club_3),
                new Pair<>(4, R.drawable.icon_fan_club_4));
    }

    private ChatConstant() {
    }

    public final Map<Integer, Float> getLevelAlphas() {
        return levelAlphas;
    }

    public final Map<Integer, Integer> getFanClubIcons() {
        return fanClubIcons;
    }

    public final Map<Integer, Integer> getFansRankIcons() {
        return fansRankIcons;
    }

    public final Map<Integer, Integer> getNobleLevelBigIcons() {
        return nobleLevelBigIcons;
    }

    public final Map<Integer, Integer> getNobleLevelIcons() {
        return nobleLevelIcons;
    }

}
