package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's interface MiniCardFollowCallback (not in the first commit).
public interface MiniCardFollowCallback {
    void onSuccess(long anchorId, boolean isFollow);
    void onFail();
}
