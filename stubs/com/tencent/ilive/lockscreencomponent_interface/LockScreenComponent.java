package com.tencent.ilive.lockscreencomponent_interface;

// Stand-in for the live SDK's class LockScreenComponent (not in the first commit).
public class LockScreenComponent {
    public void setLockListener(com.tencent.ilive.lockscreencomponent_interface.LockScreenListener lockScreenListener) {}
    public Object setLock(boolean b) { return null; }
}
