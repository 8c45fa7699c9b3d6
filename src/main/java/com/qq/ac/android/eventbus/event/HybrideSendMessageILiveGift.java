/*
 * Event holding one JSONObject of params; equality, hash and text form each forward to that
 * object.
 */
package com.qq.ac.android.eventbus.event;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class HybrideSendMessageILiveGift {
    public JSONObject params;

    public HybrideSendMessageILiveGift(JSONObject params) {
        // params is checked for null before being stored, so construction with null throws instead
        // of creating an event.
        Intrinsics.checkNotNullParameter(params, "params");
        this.params = params;
    }

    public final JSONObject getParams() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HybrideSendMessageILiveGift) {
                HybrideSendMessageILiveGift gift = (HybrideSendMessageILiveGift) o;
                if (Intrinsics.areEqual(params, gift.params)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        JSONObject params = this.params;
        // Falls back to 0 only if params was reassigned to null after construction.
        return params != null ? params.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HybrideSendMessageILiveGift(params=" + params + ")";
    }
}
