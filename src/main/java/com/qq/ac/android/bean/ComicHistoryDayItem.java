/*
 * A History entry that adds only a days-type string, mapped from the key "days_type".
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ComicHistoryDayItem
extends History {
    @SerializedName(value="days_type")
    private String daysType;

    /**
     * The Kotlin intrinsic check throws on a null daysType; setDaysType has no such check.
     */
    public ComicHistoryDayItem(String daysType) {
        Intrinsics.checkNotNullParameter(daysType, "daysType");
        this.daysType = daysType;
    }

    public final String getDaysType() {
        return this.daysType;
    }

    public final void setDaysType(String daysType) {
        this.daysType = daysType;
    }
}
