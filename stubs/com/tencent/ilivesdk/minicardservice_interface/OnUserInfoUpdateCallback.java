package com.tencent.ilivesdk.minicardservice_interface;

// Stand-in for the live SDK's listener of changes of a user's info (follow state).
public interface OnUserInfoUpdateCallback {
    void onFollowUpdate(boolean isFollowed);
}
