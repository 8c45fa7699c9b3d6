/*
 * Immutable bus event carrying one flag, set at construction and read by isExpired.
 */
package com.qq.ac.android.eventbus.event;

/**
 * 登录态过期
 */
public class LoginExpireEvent {
    private final boolean expired;

    public LoginExpireEvent(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return expired;
    }
}
