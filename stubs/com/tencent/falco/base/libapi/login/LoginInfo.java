package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's class LoginInfo (not in the first commit).
public class LoginInfo {
    public int loginType;
    public long uid;
    public byte[] a2;
    public long tinyid;
    public String access_token;
    public String openId;
    public String businessUid;
}
