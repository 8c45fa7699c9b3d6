package com.tencent.ilivesdk.supervisionservice_interface;

// Stand-in for the live SDK's interface SupervisionServiceInterface (not in the first commit).
public interface SupervisionServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface getRoomAdminInterface();
    com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface getBanChatInterface();
    com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface getKickOutRoomInterface();
    com.tencent.ilivesdk.supervisionservice_interface.ReportInterface getReportInterface();
}
