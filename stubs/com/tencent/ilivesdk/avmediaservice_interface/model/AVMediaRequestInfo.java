package com.tencent.ilivesdk.avmediaservice_interface.model;

// Stand-in for the live SDK's class AVMediaRequestInfo (not in the first commit).
public class AVMediaRequestInfo {
    public int mRoomType;
    public long roomId;
    public long anchorUin;
    public int mSdkType;
    public String mProgramId;
    public byte[] roomSig;
    public int mLiveType;
    public String currentRoles;
    public boolean mSwitchRoom;
}
