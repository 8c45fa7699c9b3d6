package com.tencent.ilivesdk.avmediaservice_interface.model;

// Stand-in for the live SDK's class AVMediaRequestInfo (not in the first commit).
public class AVMediaRequestInfo {
    public java.lang.Object/*?*/ mRoomType;
    public long roomId;
    public long anchorUin;
    public int mSdkType;
    public java.lang.String mProgramId;
    public com.tencent.ilivesdk.avmediaservice.logic.roomsig.RoomSigInfo roomSig;
    public int mLiveType;
    public java.lang.Object/*?*/ currentRoles;
    public java.lang.Object/*?*/ mSwitchRoom;
}
