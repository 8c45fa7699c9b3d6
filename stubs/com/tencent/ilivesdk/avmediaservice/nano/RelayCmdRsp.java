package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class RelayCmdRsp (not in the first commit).
public class RelayCmdRsp {
    public static com.tencent.ilivesdk.avmediaservice.nano.RelayCmdRsp parseFrom(byte[] byteArray) { return null; }
    public int result;
    public byte[] response;
}
