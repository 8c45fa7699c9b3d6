/*
 * An immutable-style value describing the outcome of a hybrid event. It carries a type
 * (month-ticket vote or buy), a result (success, fail or close) and an optional extra payload.
 * Equality and hashing use all three fields.
 */
package com.qq.ac.android.library.common.hybride.base;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HybrideRxEvent {
    public Result result;
    public Type type;

    public Object extra;

    // Default-argument constructor: bit 4 of the mask means extra was omitted
    public HybrideRxEvent(Type type, Result result, Object extra, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 is checked, because type and result have no default values.
        this(type, result, (mask & 4) != 0 ? null : extra);
    }

    /**
     * type and result are checked for null and must be given; extra may be null.
     */
    public HybrideRxEvent(Type type, Result result, Object extra) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(result, "result");
        this.type = type;
        this.result = result;
        this.extra = extra;
    }

    public final Result getResult() {
        return this.result;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true at once for the same object. Otherwise obj must be a HybrideRxEvent, and
        // type, result and extra must all match under null-safe areEqual.
        if (this != obj) {
            if (obj instanceof HybrideRxEvent) {
                HybrideRxEvent hybrideRxEvent = (HybrideRxEvent) obj;
                if (Intrinsics.areEqual(this.type, hybrideRxEvent.type) && Intrinsics.areEqual(this.result, hybrideRxEvent.result) && Intrinsics.areEqual(this.extra, hybrideRxEvent.extra)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Type type = this.type;
        // Uses the usual 31-multiplier combine, and a null extra adds 0. For example, if all three
        // hashes are 1, the result is (1*31 + 1)*31 + 1 = 993.
        int iHashCode = (type != null ? type.hashCode() : 0) * 31;
        Result result = this.result;
        int iHashCode2 = (iHashCode + (result != null ? result.hashCode() : 0)) * 31;
        Object extra = this.extra;
        return iHashCode2 + (extra != null ? extra.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HybrideRxEvent(type=" + this.type + ", result=" + this.result + ", extra=" + this.extra + ")";
    }

    public enum Result {
        SUCCESS,
        FAIL,
        CLOSE
    }

    public enum Type {
        COMIC_MONTH_TICKET_VOTE,
        COMIC_MONTH_TICKET_BUY
    }
}
