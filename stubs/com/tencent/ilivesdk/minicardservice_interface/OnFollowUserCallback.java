package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;

// Stand-in for the live SDK's callback of a follow or unfollow.
public interface OnFollowUserCallback {
    void onFollowUserSuccess(FollowUserRspModel rsp);
    void onFollowUserFail(String msg);
}
