/*
 * Immutable bus event whose status, fixed at construction, receivers match against a
 * LifecycleEventStatus ordinal.
 */
package com.qq.ac.android.eventbus.event;

/**
 * 应用前后台切换，status 为 LifecycleEventStatus 的 ordinal
 */
public class LifeCycleEvent {
    private final int status;

    public LifeCycleEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
