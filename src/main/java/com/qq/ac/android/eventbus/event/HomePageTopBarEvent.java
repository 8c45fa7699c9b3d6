/*
 * Event wrapping one Style object; equality and hashing defer entirely to that Style's own equals
 * and hashCode.
 */
package com.qq.ac.android.eventbus.event;

import com.qq.ac.android.bean.Style;

import kotlin.jvm.internal.Intrinsics;

public final class HomePageTopBarEvent {
    public Style style;

    public HomePageTopBarEvent(Style style) {
        // style is not checked, so it may be null; hashCode then yields 0 and equals matches only
        // another event whose style is null.
        this.style = style;
    }

    public final Style getStyle() {
        return style;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomePageTopBarEvent) {
                HomePageTopBarEvent event = (HomePageTopBarEvent) o;
                if (Intrinsics.areEqual(style, event.style)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Style style = this.style;
        return style != null ? style.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HomePageTopBarEvent(style=" + style + ")";
    }
}
