package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

// Stand-in for the live SDK's class ScreenMessage (not in the first commit).
public class ScreenMessage {
    public static com.tencent.protobuf.tliveBusinessCallbackSvr.nano.ScreenMessage parseFrom(byte[] byteArray) { return null; }
    public java.lang.Object/*?*/ infos;
}
