package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class RoomAdminList (not in the first commit).
public class RoomAdminList {
    public java.lang.Object/*?*/ max;
    public java.lang.Object/*?*/ isAnchorInRoom;
    public java.lang.Object/*?*/ adminInfoList;
}
