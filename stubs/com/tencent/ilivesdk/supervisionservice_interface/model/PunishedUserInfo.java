package com.tencent.ilivesdk.supervisionservice_interface.model;

// Stand-in for the live SDK's class PunishedUserInfo (not in the first commit).
public class PunishedUserInfo {
    public SpvSimpleUserInfo userInfo;
    public long endTime;
}
