package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class TinyId2UserIdReq (not in the first commit).
public class TinyId2UserIdReq {
    public java.lang.Object/*?*/ targetTinyid;
    public java.lang.Object/*?*/ sdkappid;
}
