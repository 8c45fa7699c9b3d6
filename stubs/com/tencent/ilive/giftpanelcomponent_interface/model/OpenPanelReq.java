package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's request to open the gift panel: the room and its kind.
public class OpenPanelReq {
    private long roomId;
    private int roomType;

    public long getRoomId() { return roomId; }
    public int getRoomType() { return roomType; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
}
