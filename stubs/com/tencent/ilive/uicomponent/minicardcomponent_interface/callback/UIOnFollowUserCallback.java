package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's interface UIOnFollowUserCallback (not in the first commit).
public interface UIOnFollowUserCallback {
    void onFollowUserSuccess();
    void onFollowUserFail(String errMsg);
}
