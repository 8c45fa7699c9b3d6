/*
 * Wraps a nullable Boolean, giving three states (true, false and null), with value equality on it.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class WelfareUserStateChange {
    public Boolean isNew;

    /**
     * No null check here, so null is a valid value, and equals treats two null flags as equal.
     */
    public WelfareUserStateChange(Boolean isNew) {
        this.isNew = isNew;
    }

    public final Boolean getIsNew() {
        return this.isNew;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof WelfareUserStateChange && Intrinsics.areEqual(this.isNew, ((WelfareUserStateChange) obj).isNew);
        }
        return true;
    }

    @Override
    public int hashCode() {
        Boolean value = this.isNew;
        // A null flag hashes to 0; otherwise the Boolean's own hash is used.
        return 0 + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "WelfareUserStateChange(isNew=" + this.isNew + ")";
    }
}
