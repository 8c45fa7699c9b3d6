package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveRoomInfo (not in the first commit).
public class LiveRoomInfo {
    public int giftFlag;
    public long roomId;
    public int roomType;
    public String enterRoomSystemNotice;
    public Object programId;
    public String roomName;
    public String roomLogo;
}
