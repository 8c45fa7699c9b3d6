package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class OpenPanelReq (not in the first commit).
public class OpenPanelReq {
    public long getRoomId() { return 0; }
    public int getRoomType() { return 0; }
    public void setRoomId(long l) {}
    public void setRoomType(int i) {}
}
