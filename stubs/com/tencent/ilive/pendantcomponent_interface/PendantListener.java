package com.tencent.ilive.pendantcomponent_interface;

// Stand-in for the live SDK's interface PendantListener (not in the first commit).
public interface PendantListener {
    void onPendantHide();
    void onPendantShow(int height);
}
