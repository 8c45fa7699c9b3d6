package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class GetIMSigRsp (not in the first commit).
public class GetIMSigRsp {
    public static com.tencent.ilivesdk.avmediaservice.nano.GetIMSigRsp parseFrom(byte[] byteArray) { return null; }
    public int err;
    public java.util.List sig;
}
