package com.tencent.ilivesdk.linkmicbizservice.nano;

// Stand-in for the live SDK's class GetMidLinkMicSigReq (not in the first commit).
public class GetMidLinkMicSigReq {
    public java.lang.Object/*?*/ roomId;
    public java.lang.Object/*?*/ linkMicId;
}
