package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class PlayerStateEvent (not in the first commit).
public class PlayerStateEvent {
    public java.lang.Object/*?*/ errCode;
    public static class PlayerState {
        public java.lang.Object/*?*/ PREPARE_READY;
        public java.lang.Object/*?*/ PLAY_COMPLETED;
        public java.lang.Object/*?*/ STOP_BUFFER;
        public java.lang.Object/*?*/ PLAY_ERROR;
        public java.lang.Object/*?*/ FIRST_FRAME_READY;
    }
    public PlayerStateEvent(java.lang.Object o) {}
}
