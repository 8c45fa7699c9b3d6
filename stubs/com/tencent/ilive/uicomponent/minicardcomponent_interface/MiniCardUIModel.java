package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardUIModel (not in the first commit).
public class MiniCardUIModel {
    public com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo clickedUid;
    public int clickFrom;
    public java.lang.Object/*?*/ myUid;
    public boolean isFollowed;
    public java.lang.String logoUrl;
    public String userNick;
    public long totalFans;
    public long totalFollows;
    public java.lang.Object/*?*/ getDimAmount() { return null; }
    public boolean isShowFollowBtn() { return false; }
    public boolean isClickManageBtn() { return false; }
    public String getActionText() { return null; }
}
