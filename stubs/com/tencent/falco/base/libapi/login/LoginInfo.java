package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's class LoginInfo (not in the first commit).
public class LoginInfo {
    public java.lang.Object/*?*/ loginType;
    public long uid;
    public com.tencent.ilivesdk.avmediaservice.logic.roomsig.RoomSigInfo a2;
    public long tinyid;
    public java.lang.CharSequence access_token;
    public java.lang.CharSequence openId;
    public java.lang.String businessUid;
}
