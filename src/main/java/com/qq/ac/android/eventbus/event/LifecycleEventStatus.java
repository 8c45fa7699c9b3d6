/*
 * Two switch directions: BACK_TO_FRONT is ordinal 0 and FRONT_TO_BACK is ordinal 1.
 */
package com.qq.ac.android.eventbus.event;

/**
 * 应用前后台切换方向；事件里传 ordinal，勿调整顺序
 */
public enum LifecycleEventStatus {
    BACK_TO_FRONT,
    FRONT_TO_BACK
}
