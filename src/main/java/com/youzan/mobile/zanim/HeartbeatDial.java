package com.youzan.mobile.zanim;

/**
 * What the heartbeat drives: a ping on each beat, and a timeout when no answer came in time.
 */
public interface HeartbeatDial {
    void ping();

    void onHeartbeatTimeout();
}
