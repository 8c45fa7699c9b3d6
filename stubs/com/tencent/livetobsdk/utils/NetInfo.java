package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class NetInfo (not in the first commit).
public class NetInfo {
    public int apn;
    public boolean isWap;
    public java.lang.Object/*?*/ networkOperator;
    public java.lang.Object/*?*/ networkType;
    public java.lang.Object/*?*/ bssid;
    public java.lang.Object/*?*/ ssid;
}
