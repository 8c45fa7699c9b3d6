package com.tencent.ilivesdk.linkmicbizservice.nano;

// Stand-in for the live SDK's class GetMidLinkMicSigReq (not in the first commit).
public class GetMidLinkMicSigReq {
    public long roomId;
    public java.lang.Object/*?*/ linkMicId;
}
