package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class UIMiniCardReqModel (not in the first commit).
public class UIMiniCardReqModel {
    public java.lang.Object/*?*/ fromUid;
    public java.lang.Object/*?*/ toUid;
    public java.lang.Object/*?*/ bitmap;
}
