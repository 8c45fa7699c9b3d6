package com.tencent.ilive.sharecomponent_interface.model;

// Stand-in for the live SDK's class ShareData (not in the first commit).
public class ShareData {
    public long mRoomId;
    public String mTitle;
    public String mDesc;
    public String mTargetUrl;
    public String mCoverUrl;
    public boolean isMiniProgram;
    public String miniProgramOriginID;
    public String miniProgramPath;
}
