package com.tencent.ilive.pages.room;

// Stand-in for the live SDK's parameters a room page was entered with.
public class EnterRoomInfo {
    public long roomId;
    public String preVideoUrl;
    public int videoType;
    public byte[] coverBitmapBytes;
    public int bootModulesIndex;
}
