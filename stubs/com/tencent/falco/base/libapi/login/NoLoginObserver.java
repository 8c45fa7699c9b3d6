package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's interface NoLoginObserver (not in the first commit).
public interface NoLoginObserver {
    public class NoLoginReason {
        public java.lang.Object/*?*/ GUEST;
        public java.lang.Object/*?*/ TICKET_EXPIRED;
    }
}
