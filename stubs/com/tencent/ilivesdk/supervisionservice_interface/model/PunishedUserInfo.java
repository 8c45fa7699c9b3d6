package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class PunishedUserInfo (not in the first commit).
public class PunishedUserInfo {
    public Object userInfo;
    public Object endTime;
}
