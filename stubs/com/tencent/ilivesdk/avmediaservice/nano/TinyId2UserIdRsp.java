package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class TinyId2UserIdRsp (not in the first commit).
public class TinyId2UserIdRsp {
    public static com.tencent.ilivesdk.avmediaservice.nano.TinyId2UserIdRsp parseFrom(byte[] byteArray) { return null; }
    public int result;
    public long[] userid;
    public long tinyid;
}
