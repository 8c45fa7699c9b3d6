package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class LiveStateEvent (not in the first commit).
public class LiveStateEvent {
    public java.lang.Object/*?*/ liveState;
    public static class LiveState {
        public java.lang.Object/*?*/ NETWORK_ANOMALY;
        public java.lang.Object/*?*/ START_BUFFER_INNER;
        public java.lang.Object/*?*/ STOP_BUFFER;
    }
    public LiveStateEvent(java.lang.Object o) {}
}
