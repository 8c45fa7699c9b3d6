package com.tencent.ilivesdk.linkmicbizservice.nano;

// Stand-in for the live SDK's class GetMidLinkMicSigRsp (not in the first commit).
public class GetMidLinkMicSigRsp {
    public static com.tencent.ilivesdk.linkmicbizservice.nano.GetMidLinkMicSigRsp parseFrom(byte[] byteArray) { return null; }
    public long imsdkTinyid;
    public java.util.List sig;
}
