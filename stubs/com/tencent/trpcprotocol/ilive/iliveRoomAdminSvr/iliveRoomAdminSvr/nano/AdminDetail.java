package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class AdminDetail (not in the first commit).
public class AdminDetail {
    public java.lang.Object/*?*/ uid;
    public boolean gender;
    public java.lang.Object/*?*/ nickname;
    public java.lang.Object/*?*/ sign;
    public java.lang.Object/*?*/ faceUrl;
    public java.lang.Object/*?*/ face;
    public java.lang.Object/*?*/ isAdminInRoom;
}
