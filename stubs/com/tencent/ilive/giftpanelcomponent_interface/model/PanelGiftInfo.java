package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelGiftInfo (not in the first commit).
public class PanelGiftInfo {
    public class GiftNewEffect {
        public String mEffectId;
        public Object mEffectNum;
        public Object mEffectWord;
        public int mEffectType;
    }
    public Object mTabId;
    public long mGiftId;
    public String mGiftName;
    public int mPriority;
    public String mSmallIcon;
    public String mBigIcon;
    public long mTimestamp;
    public int mGiftType;
    public long mPrice;
    public Object mTagUrl;
    public Object mNewEffectList;
    public Object mClickEffectList;
}
