package com.tencent.ilivesdk.avmediaservice.nano;

// Stand-in for the live SDK's class AuthMsgInfo (not in the first commit).
public class AuthMsgInfo {
    public java.lang.Object/*?*/ authKey;
    public java.lang.Object/*?*/ authTinyid;
    public java.lang.Object/*?*/ authType;
}
