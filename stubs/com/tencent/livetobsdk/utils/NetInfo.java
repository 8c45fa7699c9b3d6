package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class NetInfo (not in the first commit).
public class NetInfo {
    public com.tencent.livetobsdk.utils.APN apn;
    public boolean isWap;
    public String networkOperator;
    public int networkType;
    public Object bssid;
    public Object ssid;
}
