package com.tencent.ilivesdk.roomswitchservice_interface;

// Stand-in for the live SDK's class SwitchRoomInfo (not in the first commit).
public class SwitchRoomInfo {
    public String videoUrl;
    public long roomId;
    public int videoLevel;
    public boolean videoIsOrigin;
    public VideoType videoType;
}
