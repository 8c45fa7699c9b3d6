/*
 * Event carrying a Float percent and three Integer colors, each nullable; equality and hashing
 * cover all four fields in declaration order, and toString prints them in that same order.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class HomePageTopBarChangeEvent {
    public Float percent;
    public Integer backgroundColor;
    public Integer selectTextColor;
    public Integer unSelectTextColor;

    /**
     * No argument is checked, so callers may pass null for any field, and null is kept rather than
     * replaced by a default.
     */
    public HomePageTopBarChangeEvent(Float percent, Integer backgroundColor,
                                     Integer selectTextColor, Integer unSelectTextColor) {
        this.percent = percent;
        this.backgroundColor = backgroundColor;
        this.selectTextColor = selectTextColor;
        this.unSelectTextColor = unSelectTextColor;
    }

    public final Integer getBackgroundColor() {
        return backgroundColor;
    }

    public final Float getPercent() {
        return percent;
    }

    public final Integer getUnSelectTextColor() {
        return unSelectTextColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomePageTopBarChangeEvent) {
                HomePageTopBarChangeEvent event = (HomePageTopBarChangeEvent) o;
                // areEqual treats two nulls as equal, so an event with only percent set equals
                // another with the same percent and null colors.
                if (Intrinsics.areEqual(percent, event.percent) && Intrinsics.areEqual(backgroundColor, event.backgroundColor)
                        && Intrinsics.areEqual(selectTextColor, event.selectTextColor)
                        && Intrinsics.areEqual(unSelectTextColor, event.unSelectTextColor)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Float percent = this.percent;
        // Each step adds a field hash and multiplies by 31, and an Integer hashes to its own
        // value; e.g. percent null, backgroundColor 1, the rest null gives ((0 + 1)*31 + 0)*31 + 0
        // = 961.
        int result = (percent != null ? percent.hashCode() : 0) * 31;
        Integer backgroundColor = this.backgroundColor;
        result = (result + (backgroundColor != null ? backgroundColor.hashCode() : 0)) * 31;
        Integer selectTextColor = this.selectTextColor;
        result = (result + (selectTextColor != null ? selectTextColor.hashCode() : 0)) * 31;
        Integer unSelectTextColor = this.unSelectTextColor;
        return result + (unSelectTextColor != null ? unSelectTextColor.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HomePageTopBarChangeEvent(percent=" + percent + ", backgroundColor=" + backgroundColor
                + ", selectTextColor=" + selectTextColor + ", unSelectTextColor=" + unSelectTextColor + ")";
    }
}
