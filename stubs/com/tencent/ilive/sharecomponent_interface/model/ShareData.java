package com.tencent.ilive.sharecomponent_interface.model;

// Stand-in for the live SDK's class ShareData (not in the first commit).
public class ShareData {
    public java.lang.Object/*?*/ mRoomId;
    public java.lang.Object/*?*/ mTitle;
    public java.lang.Object/*?*/ mDesc;
    public java.lang.Object/*?*/ mTargetUrl;
    public java.lang.Object/*?*/ mCoverUrl;
    public boolean isMiniProgram;
    public java.lang.Object/*?*/ miniProgramOriginID;
    public java.lang.Object/*?*/ miniProgramPath;
}
