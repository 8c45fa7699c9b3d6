package com.tencent.ilivesdk.roomservice_interface;

// Stand-in for the live SDK's interface RoomServiceInterface (not in the first commit).
public interface RoomServiceInterface {
    java.lang.Object/*?*/ getLiveInfo();
}
