package com.tencent.ilive.audiencepages.room.events;

// Stand-in for the live SDK's class PlayerStateEvent (not in the first commit).
public class PlayerStateEvent {
    public java.lang.Object/*?*/ errCode;
    public static enum PlayerState {
        PREPARE_READY, PLAY_COMPLETED, STOP_BUFFER, PLAY_ERROR, FIRST_FRAME_READY
    }
    public PlayerStateEvent(java.lang.Object o) {}
}
