package com.tencent.ilivesdk.userinfoservice_interface;

// Stand-in for the live SDK's interface UserInfoServiceInterface (not in the first commit).
public interface UserInfoServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface OnQueryUserInfoCallback {
        void onSuccess(com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo userInfo);
        void onFail(boolean timeout, int errCode, String errMsg);
        default com.tencent.ilive.pages.room.RoomBizContext getRoomBizContext() { return null; }
    }
    com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo getSelfInfo();
    Object setSelfInfo(com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo userInfo);
    void queryUserInfo(long l, com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface.OnQueryUserInfoCallback onQueryUserInfoCallback);
}
