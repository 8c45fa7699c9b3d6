/*
 * Event carrying a login state int, with constants for logged in (1) and logged out (0) reachable
 * both as static fields and through the nested Companion's getters.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 登录事件
 */
public final class LoginEvent {
    public static final Companion Companion;
    public static final int STATE_LOGIN;
    public static final int STATE_LOGOUT;
    public int state;
    static {
        Companion = new Companion(null);
        STATE_LOGIN = 1;
        STATE_LOGOUT = 0;
    }

    /**
     * Any int is accepted; states other than STATE_LOGIN and STATE_LOGOUT are stored as given.
     */
    public LoginEvent(int state) {
        this.state = state;
    }

    public static final int getStateLogout() {
        return STATE_LOGOUT;
    }

    public static final int getStateLogin() {
        return STATE_LOGIN;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LoginEvent) {
                LoginEvent event = (LoginEvent) o;
                if (state == event.state) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The state itself is the hash, so a login event hashes to 1 and a logout event to 0.
        return state;
    }

    @Override
    public String toString() {
        return "LoginEvent(state=" + state + ")";
    }

    public static final class Companion {

        private Companion() {
        }

        public final int getSTATE_LOGOUT() {
            return LoginEvent.getStateLogout();
        }

        public final int getSTATE_LOGIN() {
            return LoginEvent.getStateLogin();
        }

        /**
         * Takes an unused DefaultConstructorMarker and runs the private constructor; the static
         * block calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
