package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveRoomInfo (not in the first commit).
public class LiveRoomInfo {
    public int giftFlag;
    public long roomId;
    public int roomType;
    public String enterRoomSystemNotice;
    public java.lang.Object/*?*/ programId;
    public String roomName;
    public java.lang.String roomLogo;
}
