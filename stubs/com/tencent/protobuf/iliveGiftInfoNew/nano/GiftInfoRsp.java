package com.tencent.protobuf.iliveGiftInfoNew.nano;

// Stand-in for the live SDK's class GiftInfoRsp (not in the first commit).
public class GiftInfoRsp {
    public long giftId;
    public java.lang.CharSequence giftName;
    public double price;
    public java.lang.Object/*?*/ defaultNum;
    public java.lang.Object/*?*/ priority;
    public long timestamp;
    public java.lang.Object/*?*/ smallIcon;
    public java.lang.Object/*?*/ middleIcon;
    public java.lang.Object/*?*/ bigIcon;
    public int giftType;
    public java.lang.Object/*?*/ apngUrl;
    public java.lang.String effectId;
    public java.lang.Object/*?*/ comment;
    public java.lang.Object/*?*/ nobelType;
    public int effectType;
    public java.lang.Object/*?*/ giftScene;
    public java.lang.Object/*?*/ activeIcon;
    public java.lang.Object/*?*/ giftComment;
    public java.lang.Object/*?*/ isLocked;
    public java.lang.Object/*?*/ tagUrl;
    public java.lang.Object/*?*/ clickEffectList;
    public java.lang.Object/*?*/ multiTransMsg;
}
