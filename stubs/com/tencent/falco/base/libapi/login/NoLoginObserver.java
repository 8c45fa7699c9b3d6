package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's interface NoLoginObserver (not in the first commit).
public interface NoLoginObserver {
    public enum NoLoginReason {
        GUEST, TICKET_EXPIRED
    }
}
