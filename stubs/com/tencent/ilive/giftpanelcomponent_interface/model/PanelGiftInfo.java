package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelGiftInfo (not in the first commit).
public class PanelGiftInfo {
    public static class GiftNewEffect {
        public java.lang.Object/*?*/ mEffectId;
        public java.lang.Object/*?*/ mEffectNum;
        public java.lang.Object/*?*/ mEffectWord;
        public java.lang.Object/*?*/ mEffectType;
    }
    public java.lang.Object/*?*/ mTabId;
    public java.lang.Object/*?*/ mGiftId;
    public java.lang.Object/*?*/ mGiftName;
    public java.lang.Object/*?*/ mPriority;
    public java.lang.Object/*?*/ mSmallIcon;
    public java.lang.Object/*?*/ mBigIcon;
    public java.lang.Object/*?*/ mTimestamp;
    public java.lang.Object/*?*/ mGiftType;
    public java.lang.Object/*?*/ mPrice;
    public java.lang.Object/*?*/ mTagUrl;
    public java.lang.Object/*?*/ mNewEffectList;
    public java.lang.Object/*?*/ mClickEffectList;
}
