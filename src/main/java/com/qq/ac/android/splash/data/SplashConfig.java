/*
 * Holds the splash-screen settings: which splash sources are switched on, a hot-start time and a
 * skip time. Each field carries a Gson name for JSON and a prefixed preference key, so one object
 * can be filled from a server payload and also stored with EasySharedPreferences; Companion.load
 * reads it back from preferences. openState is a code: 3 turns on both the AC and GDT splashes, 1
 * only AC, 2 only GDT, and any other value neither.
 */
package com.qq.ac.android.splash.data;

import com.google.gson.annotations.SerializedName;
import com.haoge.easyandroid.easy.EasySharedPreferences;
import com.haoge.easyandroid.easy.PreferenceRename;
import com.haoge.easyandroid.easy.PreferenceSupport;

import java.io.Serializable;

public final class SplashConfig extends PreferenceSupport implements Serializable {
    public static final Companion Companion = new Companion();
    public static final int DEFAULT_HOT_START_TIME = 300;
    public static final int DEFAULT_OPEN_STATE = 0;
    public static final int DEFAULT_SKIP_TIME = 3;
    private static final String HOT_START_TIME = "hot_start_time";
    private static final String OPEN_STATE = "open_state";
    private static final int OPEN_STATE_AC = 1;
    private static final int OPEN_STATE_ALL = 3;
    private static final int OPEN_STATE_GDT = 2;
    /***
     * open_state, 0: 都不开启, 1: 开启AC的, 2: 开启GDT的, 3: 都开启
     */
    private static final int OPEN_STATE_NONE = 0;

    private static final String PREFIX = "splash_";
    private static final String SKIP_TIME = "skip_time";

    /**
     * No initialiser, so openState starts at 0 and neither splash is on. Its JSON key is
     * "open_state" and its preference key is "splash_open_state".
     */
    @SerializedName(OPEN_STATE)
    @PreferenceRename(PREFIX + OPEN_STATE)
    private int openState;
    @SerializedName(HOT_START_TIME)
    @PreferenceRename(PREFIX + HOT_START_TIME)
    private int hotStartTime = 300;
    @SerializedName(SKIP_TIME)
    @PreferenceRename(PREFIX + SKIP_TIME)
    private int skipTime = 3;

    public final int getHotStartTime() {
        return this.hotStartTime;
    }

    public final int getOpenState() {
        return this.openState;
    }

    public final int getSkipTime() {
        return this.skipTime;
    }

    private final boolean isAllOpened() {
        return this.openState == 3;
    }

    /**
     * For example, openState 1 or 3 gives true, and 0 or 2 gives false.
     */
    public final boolean isAcSplashOpened() {
        return isAllOpened() || this.openState == 1;
    }

    /**
     * For example, openState 2 or 3 gives true, and 0 or 1 gives false.
     */
    public final boolean isGDTSplashOpened() {
        return isAllOpened() || this.openState == 2;
    }

    public final void setHotStartTime(int hotStartTime) {
        this.hotStartTime = hotStartTime;
    }

    public final void setOpenState(int openState) {
        this.openState = openState;
    }

    public final void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    @Override
    public String toString() {
        return "openState=" + this.openState + " hotStartTime=" + this.hotStartTime + " skipTime=" + this.skipTime;
    }

    public final static class Companion {
        private Companion() {
        }

        /***
         * 从缓存中加载闪屏配置
         */
        public static SplashConfig load() {
            // Reads the stored values through EasySharedPreferences, using the keys given by the
            // PreferenceRename annotations ("splash_" plus the field key).
            return EasySharedPreferences.load(SplashConfig.class);
        }
    }
}
