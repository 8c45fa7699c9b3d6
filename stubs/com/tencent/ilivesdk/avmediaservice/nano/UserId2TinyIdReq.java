package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class UserId2TinyIdReq (not in the first commit).
public class UserId2TinyIdReq {
    public java.lang.Object/*?*/ targetUid;
    public java.lang.Object/*?*/ sdkappid;
    public java.lang.Object/*?*/ authInfo;
}
