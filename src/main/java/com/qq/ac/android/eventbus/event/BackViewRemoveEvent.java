/*
 * Event holding one string, type; equals, hashCode and toString all derive from that field alone.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class BackViewRemoveEvent {
    public String type;

    public BackViewRemoveEvent(String type) {
        // Rejects a null type by throwing, so a freshly built event always has a non-null type.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BackViewRemoveEvent) {
                BackViewRemoveEvent event = (BackViewRemoveEvent) o;
                if (Intrinsics.areEqual(type, event.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String type = this.type;
        // Returns 0 when type is null, which can happen only after the public field is reassigned.
        return type != null ? type.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BackViewRemoveEvent(type=" + type + ")";
    }
}
