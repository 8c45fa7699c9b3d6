package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class AppCmdRspBody (not in the first commit).
public class AppCmdRspBody {
    public byte[] rspbody;
    public static com.tencent.ilivesdk.avmediaservice.nano.AppCmdRspBody parseFrom(byte[] byteArray) { return null; }
}
