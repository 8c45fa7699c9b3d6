package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelGiftInfo (not in the first commit).
public class PanelGiftInfo {
    public static class GiftNewEffect {
        public String mEffectId;
        public int mEffectNum;
        public String mEffectWord;
        public int mEffectType;
    }
    public int mTabId;
    public long mGiftId;
    public String mGiftName;
    public int mPriority;
    public String mSmallIcon;
    public String mBigIcon;
    public long mTimestamp;
    public String activeIcon;
    public int fromType;
    public int mGiftType;
    public int mPrice;
    public String mTagUrl;
    public java.util.List<GiftNewEffect> mNewEffectList;
    public java.util.List<GiftNewEffect> mClickEffectList;
}
