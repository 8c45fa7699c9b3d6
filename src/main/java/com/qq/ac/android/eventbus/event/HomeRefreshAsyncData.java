/*
 * Event naming a module string; two instances are equal when their modules are equal, and the
 * module's hash is the event's hash.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class HomeRefreshAsyncData {
    public String module;

    public HomeRefreshAsyncData(String module) {
        // module is stored unchecked; a null module hashes to 0, equals only another null module
        // and prints as "null".
        this.module = module;
    }

    public final String getModule() {
        return module;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomeRefreshAsyncData) {
                HomeRefreshAsyncData data = (HomeRefreshAsyncData) o;
                if (Intrinsics.areEqual(module, data.module)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String module = this.module;
        return module != null ? module.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "HomeRefreshAsyncData(module=" + module + ")";
    }
}
