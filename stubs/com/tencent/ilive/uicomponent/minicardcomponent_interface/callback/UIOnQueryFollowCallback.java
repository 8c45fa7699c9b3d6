package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's interface UIOnQueryFollowCallback (not in the first commit).
public interface UIOnQueryFollowCallback {
    void onQueryFollowSuccess(boolean isFollow);
    void onQueryFollowFail(String errMsg);
}
