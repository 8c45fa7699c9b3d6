package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardOpenReq (not in the first commit).
public class MiniCardOpenReq {
    public com.tencent.ilive.pages.room.datamodel.UidInfo uidInfo;
    public int clickFrom;
}
