package com.tencent.ilivesdk.opensdkplayerservice.nano;

// Stand-in for the live SDK's class UserId2TinyIdRsp (not in the first commit).
public class UserId2TinyIdRsp {
    public static com.tencent.ilivesdk.opensdkplayerservice.nano.UserId2TinyIdRsp parseFrom(byte[] byteArray) { return null; }
    public int result;
    public long[] userid;
    public long tinyid;
}
