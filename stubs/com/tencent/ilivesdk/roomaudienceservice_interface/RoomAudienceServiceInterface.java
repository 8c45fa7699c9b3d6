package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's interface RoomAudienceServiceInterface (not in the first commit).
public interface RoomAudienceServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public class IUserEvent {
        public void userEnter(long roomid, com.tencent.ilivesdk.roomaudienceservice_interface.UserServer user, int userCount) {}
        public void userExit(long roomid, com.tencent.ilivesdk.roomaudienceservice_interface.UserServer user, int userCount) {}
        public void userRankChanged(java.util.List<com.tencent.ilivesdk.roomaudienceservice_interface.UserServer> rankUsers) {}
        public void userRankChanged(java.util.ArrayList arrayList) {}
    }
    void onEnterRoom();
    void queryUserList(long l, int i, com.tencent.ilivesdk.roomaudienceservice_interface.ICallback iCallback);
    void queryRankUserList(long l, long l2, com.tencent.ilivesdk.roomaudienceservice_interface.ICallback iCallback);
    void registerUserChangeEvent(com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface.IUserEvent iUserEvent);
    void init(com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceAdapter roomAudienceServiceAdapter);
}
