package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class LiveStateEvent (not in the first commit).
public class LiveStateEvent {
    public java.lang.Object/*?*/ liveState;
    public static enum LiveState {
        NETWORK_ANOMALY, START_BUFFER_INNER, STOP_BUFFER
    }
    public LiveStateEvent(java.lang.Object o) {}
}
