package com.tencent.ilivesdk.avmediaservice_interface.model;

// Stand-in for the live SDK's class AVMediaRequestInfo (not in the first commit).
public class AVMediaRequestInfo {
    public java.lang.Object/*?*/ mRoomType;
    public java.lang.Object/*?*/ roomId;
    public java.lang.Object/*?*/ anchorUin;
    public int mSdkType;
    public java.lang.Object/*?*/ mProgramId;
    public boolean roomSig;
    public java.lang.Object/*?*/ mLiveType;
    public java.lang.Object/*?*/ currentRoles;
    public java.lang.Object/*?*/ mSwitchRoom;
}
