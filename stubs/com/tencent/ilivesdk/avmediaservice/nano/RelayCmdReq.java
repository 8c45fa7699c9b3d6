package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class RelayCmdReq (not in the first commit).
public class RelayCmdReq {
    public long tinyid;
    public java.lang.Object/*?*/ cmdName;
    public java.lang.Object/*?*/ request;
    public java.lang.Object/*?*/ sdkappid;
    public java.lang.Object/*?*/ authInfo;
}
