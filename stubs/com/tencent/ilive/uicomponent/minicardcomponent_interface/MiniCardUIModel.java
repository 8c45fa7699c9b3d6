package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardUIModel (not in the first commit).
public class MiniCardUIModel {
    public java.lang.Object/*?*/ clickedUid;
    public java.lang.Object/*?*/ clickFrom;
    public java.lang.Object/*?*/ myUid;
    public java.lang.Object/*?*/ isFollowed;
    public java.lang.Object/*?*/ logoUrl;
    public java.lang.Object/*?*/ userNick;
    public java.lang.Object/*?*/ totalFans;
    public java.lang.Object/*?*/ totalFollows;
    public java.lang.Object/*?*/ getDimAmount() { return null; }
    public boolean isShowFollowBtn() { return false; }
    public boolean isClickManageBtn() { return false; }
    public java.lang.Object/*?*/ getActionText() { return null; }
}
