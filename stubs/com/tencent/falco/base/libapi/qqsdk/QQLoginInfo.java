package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's class QQLoginInfo (not in the first commit).
public class QQLoginInfo {
    public Object rawUserInfoObject;
    public String headUrl;
    public Object name;
    public Object gender;
    public String openID;
    public String accessToken;
    public String expireIn;
}
