package com.tencent.ilivesdk.roompushservice_interface;

// Stand-in for the live SDK's interface RoomPushServiceInterface (not in the first commit).
public interface RoomPushServiceInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    com.tencent.falco.base.libapi.channel.helper.PushReceiver createRoomPushReceiver();
}
