/*
 * Event carrying an event name and a fastjson JSONObject result; equality and hashing use both,
 * delegating to String and JSONObject for each part.
 */
package com.qq.ac.android.eventbus.event;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class HybridePageEvent {
    public String eventName;
    public JSONObject callBackResult;

    public HybridePageEvent(String eventName, JSONObject callBackResult) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        // Both arguments are checked in order, so a null eventName throws before callBackResult is
        // examined.
        Intrinsics.checkNotNullParameter(callBackResult, "callBackResult");
        this.eventName = eventName;
        this.callBackResult = callBackResult;
    }

    public final JSONObject getCallBackResult() {
        return callBackResult;
    }

    public final String getEventName() {
        return eventName;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HybridePageEvent) {
                HybridePageEvent event = (HybridePageEvent) o;
                // The JSONObject is held by reference, so its own equals decides whether two
                // events with the same name compare equal.
                if (Intrinsics.areEqual(eventName, event.eventName) && Intrinsics.areEqual(callBackResult, event.callBackResult)) {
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
        // Result is eventName's hash times 31 plus the JSONObject's hash, or plus 0 when that
        // field has been set to null.
        int result = (eventName != null ? eventName.hashCode() : 0) * 31;
        JSONObject callBackResult = this.callBackResult;
        return result + (callBackResult != null ? callBackResult.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HybridePageEvent(eventName=" + eventName + ", callBackResult=" + callBackResult + ")";
    }
}
