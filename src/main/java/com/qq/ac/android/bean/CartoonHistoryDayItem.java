package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CartoonHistoryDayItem extends CartoonHistory {
    @SerializedName("days_type")
    private String daysType;

    /**
     * Only the constructor passes daysType through Intrinsics.checkNotNullParameter with its name; setDaysType stores any value
     * directly.
     */
    public CartoonHistoryDayItem(String daysType) {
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
