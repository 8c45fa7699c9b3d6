/*
 * Event carrying an event name and a map of string parameters; both decide equality and hashing.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ReportBeaconMsgEvent {
    public String eventName;
    public Map<String, String> params;

    public ReportBeaconMsgEvent(String eventName, Map<String, String> params) {
        // Only eventName is checked for null; params may be null and is stored as the given map
        // reference.
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        this.eventName = eventName;
        this.params = params;
    }

    public final String getEventName() {
        return eventName;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReportBeaconMsgEvent) {
                ReportBeaconMsgEvent event = (ReportBeaconMsgEvent) o;
                // Maps are compared by Map.equals, so maps with equal entries match regardless of
                // map type or insertion order.
                if (Intrinsics.areEqual(eventName, event.eventName) && Intrinsics.areEqual(params, event.params)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String eventName = this.eventName;
        // Example: eventName "a" (hash 97) with params null gives 3007; an empty map also hashes
        // to 0, so it gives 3007 too, yet it is not equal to the null case.
        int result = (eventName != null ? eventName.hashCode() : 0) * 31;
        Map<String, String> params = this.params;
        return result + (params != null ? params.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ReportBeaconMsgEvent(eventName=" + eventName + ", params=" + params + ")";
    }
}
