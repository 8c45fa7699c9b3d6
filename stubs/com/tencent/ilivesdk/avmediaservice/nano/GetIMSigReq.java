package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class GetIMSigReq (not in the first commit).
public class GetIMSigReq {
    public long uid;
    public java.lang.Object/*?*/ appid;
    public java.lang.Object/*?*/ refer;
}
