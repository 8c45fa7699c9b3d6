package com.tencent.ilivesdk.userinfoservice_interface;

// Stand-in for the live SDK's interface UserInfoServiceInterface (not in the first commit).
public interface UserInfoServiceInterface {
    public interface OnQueryUserInfoCallback {
        void onSuccess(com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo userInfo);
        void onFail(boolean timeout, int errCode, String errMsg);
        com.tencent.ilive.pages.room.RoomBizContext getRoomBizContext();
    }
    java.lang.Object/*?*/ getSelfInfo();
    java.lang.Object/*?*/ setSelfInfo(com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo userInfo);
}
