/*
 * Reads monitoring settings as integers from MonitorConfManager by string key and turns them into
 * limits, sample values and per-event on/off switches. One eagerly built instance is shared, and
 * it keeps no state of its own, so every call re-reads the current config value.
 */
package com.qq.ac.android.library.monitor.cms.conf;

import com.qq.ac.android.library.monitor.cms.manager.MonitorConfManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MonitorConf {
    public static final MonitorConf instance;

    static {
        MonitorConf monitorConf = new MonitorConf();
        instance = monitorConf;
    }

    private MonitorConf() {
    }

    public final int getApiGetFailLimit() {
        return MonitorConfManager.INSTANCE.getConfigInt("api_get_fail_limit");
    }

    public final int getApiGetSuccessSample() {
        return MonitorConfManager.INSTANCE.getConfigInt("api_get_success_sample");
    }

    // A config value of 2 switches the event on.
    public final boolean isEventEnabled(@NotNull String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return MonitorConfManager.INSTANCE.getConfigInt(event) == 2;
    }

    public final int getImgGetFailLimit() {
        return MonitorConfManager.INSTANCE.getConfigInt("img_get_fail_limit");
    }

    public final int getImgGetSuccessSample() {
        return MonitorConfManager.INSTANCE.getConfigInt("img_get_success_sample");
    }

    /**
     * A stored 0 falls back to 3, so a key that reads as 0 yields 3, while a key that reads as 5
     * yields 5.
     */
    public final int getDefaultSampleRate() {
        int confInt = MonitorConfManager.INSTANCE.getConfigInt("40003");
        if (confInt != 0) {
            return confInt;
        }
        return 3;
    }

    public final boolean isEvent20002Enabled() {
        return isEventEnabled("20002");
    }

    public final boolean isEvent20003Enabled() {
        return isEventEnabled("20003");
    }

    public final boolean isEvent40007Enabled() {
        return isEventEnabled("40007");
    }

    public final boolean isEvent40006Enabled() {
        return isEventEnabled("40006");
    }

    /**
     * Unlike isEventEnabled, which needs exactly 2, this switch is on for every value except 1: 0
     * or 2 give true, and 1 gives false.
     */
    public final boolean isEvent40004Enabled() {
        return MonitorConfManager.INSTANCE.getConfigInt("40004") != 1;
    }

    public final boolean isEvent40002Enabled() {
        return isEventEnabled("40002");
    }

    public final boolean isEvent40005Enabled() {
        return isEventEnabled("40005");
    }
}
