package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class LuxuryGiftData (not in the first commit).
public class LuxuryGiftData {
    public java.lang.Object/*?*/ headUrl;
    public java.lang.Object/*?*/ giftId;
    public java.lang.Object/*?*/ consumerUin;
    public java.lang.Object/*?*/ consumerName;
    public java.lang.Object/*?*/ effectId;
    public java.lang.Object/*?*/ effectNum;
    public java.lang.Object/*?*/ effectType;
    public java.lang.Object/*?*/ effectWord;
    public java.lang.Object/*?*/ giftName;
    public java.lang.Object/*?*/ giftnum;
    public java.lang.Object/*?*/ giftType;
    public java.lang.Object/*?*/ giftTimestamp;
    public java.lang.Object/*?*/ headKey;
    public java.lang.Object/*?*/ headTimestamp;
    public java.lang.Object/*?*/ playUin;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ subroomid;
    public java.lang.Object/*?*/ giftIcon;
    public java.lang.Object/*?*/ mBusinessUid;
    public java.lang.Object/*?*/ mMsgExtInfo;
    public java.lang.Object/*?*/ playName;
}
