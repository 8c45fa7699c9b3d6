package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class UserId2TinyIdRsp (not in the first commit).
public class UserId2TinyIdRsp {
    public static com.tencent.ilivesdk.avmediaservice.nano.UserId2TinyIdRsp parseFrom(byte[] byteArray) { return null; }
    public int result;
    public long[] userid;
    public long tinyid;
}
