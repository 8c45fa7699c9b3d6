/*
 * Event pairing a channel name with a refresh flag; both must match for equality and both feed the
 * hash.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class HomeRefreshSearchData {
    public String channel;
    public boolean refresh;

    public HomeRefreshSearchData(String channel, boolean refresh) {
        // channel must be non-null at construction or the check throws; the public field may still
        // be reassigned later.
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.channel = channel;
        this.refresh = refresh;
    }

    public final String getChannel() {
        return channel;
    }

    public final boolean getRefresh() {
        return refresh;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomeRefreshSearchData) {
                HomeRefreshSearchData data = (HomeRefreshSearchData) o;
                // Events with the same channel but opposite refresh flags are unequal.
                if (Intrinsics.areEqual(channel, data.channel) && refresh == data.refresh) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String channel = this.channel;
        int result = (channel != null ? channel.hashCode() : 0) * 31;
        int refresh = this.refresh ? 1 : 0;
        // The flag adds 0 or 1: channel "a" (hash 97) with refresh true gives 97*31 + 1 = 3008.
        return result + (refresh != 0 ? 1 : refresh);
    }

    @Override
    public String toString() {
        return "HomeRefreshSearchData(channel=" + channel + ", refresh=" + refresh + ")";
    }
}
