/*
 * Immutable event carrying one message string; equality and hashing depend on that message alone.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class NetMsgEvent {
    public final String msg;

    public NetMsgEvent(String msg) {
        // msg is stored without a null check; a null message hashes to 0 and equals only another
        // event with a null msg.
        this.msg = msg;
    }

    public final String getMsg() {
        return msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NetMsgEvent) {
                NetMsgEvent event = (NetMsgEvent) o;
                if (Intrinsics.areEqual(msg, event.msg)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String msg = this.msg;
        return msg != null ? msg.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "NetMsgEvent(msg=" + msg + ")";
    }
}
