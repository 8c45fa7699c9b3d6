package com.tencent.ilive.linkmiccomponent;

// Stand-in for the live SDK's interface OnLinkMicListener (not in the first commit).
public interface OnLinkMicListener {
    void onLinkMicMute(long l);
}
