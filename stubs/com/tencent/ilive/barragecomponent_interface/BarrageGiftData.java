package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's class BarrageGiftData (not in the first commit).
public class BarrageGiftData {
    public java.lang.Object/*?*/ giftType;
    public static final int GIFT_TYPE_COMBO = 925;
    public java.lang.Object/*?*/ senderUid;
    public java.lang.Object/*?*/ senderHeadLogo;
    public java.lang.Object/*?*/ senderBusinessUid;
    public java.lang.Object/*?*/ senderNick;
    public java.lang.Object/*?*/ senderClientType;
    public java.lang.Object/*?*/ giftId;
    public java.lang.Object/*?*/ giftName;
    public java.lang.Object/*?*/ giftIcon;
    public java.lang.Object/*?*/ giftNum;
    public java.lang.Object/*?*/ mMsgExtInfo;
    public static final int GIFT_TYPE_LUXURY = 723;
    public java.lang.Object/*?*/ giftEffectName;
}
