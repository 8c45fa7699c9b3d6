package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's interface RoomAudienceServiceInterface (not in the first commit).
public interface RoomAudienceServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    interface IUserEvent {
        void userEnter(long roomid, UserServer user, int userCount);
        void userExit(long roomid, UserServer user, int userCount);
        void userRankChanged(java.util.List<UserServer> rankUsers);
    }
    void onEnterRoom();
    void queryUserList(long l, int i, com.tencent.ilivesdk.roomaudienceservice_interface.ICallback iCallback);
    void queryRankUserList(long l, long l2, com.tencent.ilivesdk.roomaudienceservice_interface.ICallback iCallback);
    void registerUserChangeEvent(com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface.IUserEvent iUserEvent);
    void init(com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceAdapter roomAudienceServiceAdapter);
}
