package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class RoomAdminInfo (not in the first commit).
public class RoomAdminInfo {
    public java.lang.Object/*?*/ userInfo;
    public java.lang.Object/*?*/ isInRoom;
}
