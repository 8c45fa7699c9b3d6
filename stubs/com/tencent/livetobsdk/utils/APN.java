package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's access point kinds of the network.
public enum APN {
    UN_DETECT, CMWAP, CMNET, WAP4G, NET4G, UNKNOW_WAP, UNKNOWN, UNIWAP, UNINET, WAP3G, NET3G, CTWAP, CTNET, NO_NETWORK, WIFI
}
