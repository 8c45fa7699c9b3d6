/*
 * History entry tagged with a days-type label that the constructor requires to be non-null.
 */
package com.qq.ac.android.readengine.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NovelHistoryDayItem extends NovelHistory {

    @SerializedName("days_type")
    private String daysType;

    public final String getDaysType() {
        return this.daysType;
    }

    public final void setDaysType(String daysType) {
        this.daysType = daysType;
    }

    public NovelHistoryDayItem(String daysType) {
        super();
        // Kotlin's check throws NullPointerException for a null daysType, so construction never
        // finishes without a label. The setter has no such check.
        Intrinsics.checkNotNullParameter(daysType, "daysType");
        this.daysType = daysType;
    }
}
