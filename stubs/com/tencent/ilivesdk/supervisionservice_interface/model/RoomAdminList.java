package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class RoomAdminList (not in the first commit).
public class RoomAdminList {
    public int max;
    public boolean isAnchorInRoom;
    public Object adminInfoList;
}
