package com.tencent.protobuf.mediaLogic4opensdk.nano;

// Stand-in for the live SDK's class ChangeAnchorStatusReq (not in the first commit).
public class ChangeAnchorStatusReq {
    public java.lang.Object/*?*/ roomid;
    public int clientType;
    public java.lang.Object/*?*/ liveType;
    public java.lang.Object/*?*/ usersig;
    public java.lang.Object/*?*/ sdkType;
    public java.lang.Object/*?*/ extinfo;
    public java.lang.Object/*?*/ avType;
    public java.lang.Object/*?*/ sceneId;
    public java.lang.Object/*?*/ roomGameType;
}
