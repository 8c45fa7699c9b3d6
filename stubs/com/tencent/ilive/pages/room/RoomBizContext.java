package com.tencent.ilive.pages.room;

// Stand-in for the live SDK's class RoomBizContext (not in the first commit).
public class RoomBizContext {
    public java.lang.Object/*?*/ getRoomInfo() { return null; }
    public java.lang.Object/*?*/ getAnchorInfo() { return null; }
    public java.lang.Object/*?*/ mLiveInfo;
}
