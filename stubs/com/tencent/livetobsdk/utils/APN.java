package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class APN (not in the first commit).
public class APN {
    public static final int UN_DETECT = 25;
    public static final APN CMWAP = null;
    public static final APN CMNET = null;
    public static final APN WAP4G = null;
    public static final APN NET4G = null;
    public static final APN UNKNOW_WAP = null;
    public static final APN UNKNOWN = null;
    public static final APN UNIWAP = null;
    public static final APN UNINET = null;
    public static final APN WAP3G = null;
    public static final APN NET3G = null;
    public static final APN CTWAP = null;
    public static final APN CTNET = null;
    public static final APN NO_NETWORK = null;
    public static final APN WIFI = null;
}
