package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's observer told when an action needs a signed-in user.
public interface NoLoginObserver {
    void onNoLogin(NoLoginReason reason);

    public enum NoLoginReason {
        GUEST, TICKET_EXPIRED
    }
}
