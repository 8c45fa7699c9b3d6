package com.tencent.ilive.sharecomponent_interface.model;

// Stand-in for the live SDK's class ShareData (not in the first commit).
public class ShareData {
    public long mRoomId;
    public java.lang.String mTitle;
    public java.lang.String mDesc;
    public java.lang.String mTargetUrl;
    public java.lang.String mCoverUrl;
    public boolean isMiniProgram;
    public java.lang.String miniProgramOriginID;
    public java.lang.String miniProgramPath;
}
