package com.tencent.protobuf.newRoomsvrPushmsg.nano;

// Stand-in for the live SDK's class UserInfo (not in the first commit).
public class UserInfo {
    public int uin;
    public java.lang.Object/*?*/ nickName;
    public java.lang.Object/*?*/ logoFullUrl;
    public java.lang.Object/*?*/ clientType;
    public java.lang.String businessUid;
}
