package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardOpenReq (not in the first commit).
public class MiniCardOpenReq {
    public MiniCardUidInfo uidInfo;
    public MiniCardClickFrom clickFrom;
}
