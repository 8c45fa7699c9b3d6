package com.tencent.ilivesdk.roompushservice_interface;

// Stand-in for the live SDK's interface RoomPushServiceInterface (not in the first commit).
public interface RoomPushServiceInterface {
    java.lang.Object/*?*/ createRoomPushReceiver();
}
