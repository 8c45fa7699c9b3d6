package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardUIModel (not in the first commit).
public class MiniCardUIModel {
    public com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo clickedUid;
    public int clickFrom;
    public java.lang.Object/*?*/ myUid;
    public boolean isFollowed;
    public java.lang.String logoUrl;
    public java.lang.CharSequence userNick;
    public java.lang.Object/*?*/ totalFans;
    public java.lang.Object/*?*/ totalFollows;
    public java.lang.Object/*?*/ getDimAmount() { return null; }
    public boolean isShowFollowBtn() { return false; }
    public boolean isClickManageBtn() { return false; }
    public java.lang.CharSequence getActionText() { return null; }
}
