package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class NetInfo (not in the first commit).
public class NetInfo {
    public com.tencent.livetobsdk.utils.APN apn;
    public boolean isWap;
    public java.lang.String networkOperator;
    public int networkType;
    public java.lang.Object/*?*/ bssid;
    public java.lang.Object/*?*/ ssid;
}
