package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class AdminDetail (not in the first commit).
public class AdminDetail {
    public long uid;
    public boolean gender;
    public java.lang.String nickname;
    public java.lang.Object/*?*/ sign;
    public java.lang.String faceUrl;
    public java.lang.String face;
    public java.lang.Object/*?*/ isAdminInRoom;
}
