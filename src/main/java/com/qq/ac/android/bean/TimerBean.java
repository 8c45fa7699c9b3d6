/*
 * Serializable record of a named timer. It holds a gap size, the TimeUnit that measures the gap, a
 * last-modified time and a description. It has only getters and setters, so other code must
 * compare the time with the gap.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class TimerBean implements Serializable {
    public String key;
    public TimeUnit unit;
    /**
     * Counted in unit, so with TimeUnit.HOURS a timeGap of 3 means a three-hour gap.
     */
    public int timeGap;
    /**
     * Stored exactly as passed in; no unit is attached to it here.
     */
    public long lastModifiedTime;
    public String desc;//操作描述

    /**
     * The arguments are assigned in a different order than they are listed, but each goes to its
     * own field, so the order makes no difference.
     */
    public TimerBean(String key, TimeUnit unit, int timeGap, long lastModifiedTime, String desc) {
        this.key = key;
        this.unit = unit;
        this.lastModifiedTime = lastModifiedTime;
        this.desc = desc;
        this.timeGap = timeGap;
    }

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public int getTimeGap() {
        return timeGap;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setTimeGap(int timeGap) {
        this.timeGap = timeGap;
    }

    public void setUnit(TimeUnit unit) {
        this.unit = unit;
    }


}
