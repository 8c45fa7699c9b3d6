package com.tencent.ilivesdk.roomservice_interface;

// Stand-in for the live SDK's interface RoomServiceInterface (not in the first commit).
public interface RoomServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.ilivesdk.roomservice_interface.model.LiveInfo getLiveInfo();
    com.tencent.ilive.pages.room.EnterRoomInfo getEnterRoomInfo();
}
