/*
 * Pairs an event name with a Properties set and gives the pair value semantics, so equals,
 * hashCode and toString all use both fields.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

import java.util.Properties;

public final class ReportMtaMsgEvent {
    public String eventName;
    public Properties prop;

    /**
     * Both arguments are rejected when null, so the null branches in hashCode only matter if the
     * public fields are later set to null.
     */
    public ReportMtaMsgEvent(String eventName, Properties prop) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(prop, "prop");
        this.eventName = eventName;
        this.prop = prop;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReportMtaMsgEvent) {
                ReportMtaMsgEvent reportMtaMsgEvent = (ReportMtaMsgEvent) obj;
                if (Intrinsics.areEqual(this.eventName, reportMtaMsgEvent.eventName) && Intrinsics.areEqual(this.prop, reportMtaMsgEvent.prop)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.eventName;
        int i = 0;
        // Name hash times 31 plus properties hash; e.g. hashes 5 and 7 give 5*31+7 = 162. The
        // trailing + 0 adds nothing.
        int hashCode = ((name != null ? name.hashCode() : 0) * 31) + 0;
        Properties properties = this.prop;
        if (properties != null) {
            i = properties.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "ReportMtaMsgEvent(eventName=" + this.eventName + ", prop=" + this.prop + ")";
    }
}
