package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class UIMiniCardReqModel (not in the first commit).
public class UIMiniCardReqModel {
    public MiniCardUidInfo fromUid;
    public MiniCardUidInfo toUid;
    public int bitmap;
}
