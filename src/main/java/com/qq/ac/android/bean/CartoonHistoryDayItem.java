package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import h.y.c.s;

public final class CartoonHistoryDayItem extends CartoonHistory {
    @SerializedName("days_type")
    private String daysType;

    /**
     * Only the constructor passes daysType through s.f with its name; setDaysType stores any value
     * directly.
     */
    public CartoonHistoryDayItem(String daysType) {
        s.f(daysType, "daysType");
        this.daysType = daysType;
    }

    public final String getDaysType() {
        return this.daysType;
    }

    public final void setDaysType(String daysType) {
        this.daysType = daysType;
    }
}
