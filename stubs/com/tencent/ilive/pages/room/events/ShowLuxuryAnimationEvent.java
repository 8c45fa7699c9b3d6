package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ShowLuxuryAnimationEvent (not in the first commit).
public class ShowLuxuryAnimationEvent {
    public java.lang.Object/*?*/ uin;
    public java.lang.Object/*?*/ uName;
    public java.lang.Object/*?*/ headUrl;
    public java.lang.Object/*?*/ mBusinessUid;
    public java.lang.Object/*?*/ giftid;
    public java.lang.Object/*?*/ comboEffectWording;
    public java.lang.Object/*?*/ giftName;
    public java.lang.Object/*?*/ giftIcon;
    public java.lang.Object/*?*/ giftnum;
    public java.lang.Object/*?*/ effectId;
    public java.lang.Object/*?*/ effectNum;
    public java.lang.Object/*?*/ effectType;
    public java.lang.Object/*?*/ giftTimestamp;
    public java.lang.Object/*?*/ giftType;
    public java.lang.Object/*?*/ headKey;
    public java.lang.Object/*?*/ headTimestamp;
    public java.lang.Object/*?*/ playName;
    public java.lang.Object/*?*/ playUin;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ subroomid;
    public java.lang.Object/*?*/ mMsgExtInfo;
}
