/*
 * Event wrapping a single qimei string; two instances are equal exactly when their qimei values
 * are equal or both null.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class BeaconQimeiEvent {
    public String qimei;

    public BeaconQimeiEvent(String qimei) {
        // A null qimei is refused at construction by throwing, though the public field can later
        // be set to null and then hashes to 0.
        Intrinsics.checkNotNullParameter(qimei, "qimei");
        this.qimei = qimei;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BeaconQimeiEvent) {
                BeaconQimeiEvent event = (BeaconQimeiEvent) o;
                if (Intrinsics.areEqual(qimei, event.qimei)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String qimei = this.qimei;
        return qimei != null ? qimei.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BeaconQimeiEvent(qimei=" + qimei + ")";
    }
}
