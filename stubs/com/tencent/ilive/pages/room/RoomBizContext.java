package com.tencent.ilive.pages.room;

// Stand-in for the live SDK's class RoomBizContext (not in the first commit).
public class RoomBizContext {
    public com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo getRoomInfo() { return null; }
    public java.lang.Object/*?*/ getAnchorInfo() { return null; }
    public com.tencent.ilivesdk.roomservice_interface.model.LiveInfo mLiveInfo;
    public java.lang.Object/*?*/ getEnterRoomInfo() { return null; }
    public java.lang.Object/*?*/ getRoomState() { return null; }
}
