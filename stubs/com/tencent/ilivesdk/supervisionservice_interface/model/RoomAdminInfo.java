package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class RoomAdminInfo (not in the first commit).
public class RoomAdminInfo {
    public Object userInfo;
    public boolean isInRoom;
}
