package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class OpenPanelReq (not in the first commit).
public class OpenPanelReq {
    public java.lang.Object/*?*/ getRoomId() { return null; }
    public java.lang.Object/*?*/ getRoomType() { return null; }
}
