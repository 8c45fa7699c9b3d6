package com.tencent.ilive.lockscreencomponent_interface;

// Stand-in for the live SDK's interface LockScreenListener (not in the first commit).
public interface LockScreenListener {
    void onLockClick();
}
