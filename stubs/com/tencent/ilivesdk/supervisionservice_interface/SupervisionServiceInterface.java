package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface SupervisionServiceInterface (not in the first commit).
public interface SupervisionServiceInterface {
    com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface getRoomAdminInterface();
    com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface getBanChatInterface();
}
