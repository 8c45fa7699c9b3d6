package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelGiftInfo (not in the first commit).
public class PanelGiftInfo {
    public class GiftNewEffect {
        public java.lang.String mEffectId;
        public java.lang.Object/*?*/ mEffectNum;
        public java.lang.Object/*?*/ mEffectWord;
        public int mEffectType;
    }
    public java.lang.Object/*?*/ mTabId;
    public long mGiftId;
    public java.lang.String mGiftName;
    public java.lang.Object mPriority;
    public java.lang.String mSmallIcon;
    public java.lang.String mBigIcon;
    public long mTimestamp;
    public int mGiftType;
    public long mPrice;
    public java.lang.Object/*?*/ mTagUrl;
    public java.lang.Object/*?*/ mNewEffectList;
    public java.lang.Object/*?*/ mClickEffectList;
}
