package com.tencent.ilivesdk.userinfoservice_interface.model;

// Stand-in for the live SDK's class UserInfo (not in the first commit).
public class UserInfo {
    public String nick;
    public String headUrl;
    public long uid;
    public String businessUid;
    public int clientType;
}
