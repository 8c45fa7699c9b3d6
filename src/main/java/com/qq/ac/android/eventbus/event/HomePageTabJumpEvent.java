/*
 * Event naming a tab id and an optional position string; both take part in equality, hashing and
 * the text form.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class HomePageTabJumpEvent {
    public String tabId;
    public String position;

    public HomePageTabJumpEvent(String tabId, String position) {
        // tabId must be non-null at construction or the check throws; position is stored without
        // any check.
        Intrinsics.checkNotNullParameter(tabId, "tabId");
        this.tabId = tabId;
        this.position = position;
    }

    public final String getPosition() {
        return position;
    }

    public final String getTabId() {
        return tabId;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomePageTabJumpEvent) {
                HomePageTabJumpEvent event = (HomePageTabJumpEvent) o;
                // Two events with equal tab ids but only one null position compare unequal.
                if (Intrinsics.areEqual(tabId, event.tabId) && Intrinsics.areEqual(position, event.position)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String tabId = this.tabId;
        // Example: tabId "a" (hash 97) and position null gives 97*31 + 0 = 3007.
        int result = (tabId != null ? tabId.hashCode() : 0) * 31;
        String position = this.position;
        return result + (position != null ? position.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HomePageTabJumpEvent(tabId=" + tabId + ", position=" + position + ")";
    }
}
