package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardUIModel (not in the first commit).
public class MiniCardUIModel extends com.tencent.ilive.uicomponent.UIViewModel implements java.io.Serializable {
    public com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo clickedUid;
    public MiniCardClickFrom clickFrom;
    public MiniCardUidInfo myUid;
    public boolean isFollowed;
    public String logoUrl;
    public String userNick;
    public long totalFans;
    public long totalFollows;
    public float getDimAmount() { return 0f; }
    public boolean isShowFollowBtn() { return false; }
    public boolean isClickManageBtn() { return false; }
    public String getActionText() { return null; }
}
