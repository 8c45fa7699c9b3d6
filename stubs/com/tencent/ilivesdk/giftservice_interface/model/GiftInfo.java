package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class GiftInfo (not in the first commit).
public class GiftInfo {
    public class SpecialNumber {
        public Object mSpecialName;
        public Object mSpecialNumber;
    }
    public class GiftEffect {
        public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo.FlashEffect mFlashEffect;
        public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo.FlashEffect mFullScreenEffect;
        public Object mGiftEffect;
        public Object mMaxNum;
        public Object mMinNum;
    }
    public class FlashEffect {
        public Object mTypes;
        public String mUrl;
    }
    public String mSmallIcon;
    public long mTimestamp;
    public String mGiftName;
    public int mGiftType;
    public long mGiftId;
    public Object mActiveIcon;
    public Object mApngUrl;
    public Object mBeginTs;
    public Object mBelong;
    public String mBigIcon;
    public Object mComment;
    public Object mDefaultCount;
    public Object mDisplayConfig;
    public Object mDisplayGiftName;
    public Object mDisplayIcon;
    public Object mDisplayType;
    public Object mDisplayWord;
    public String mEffectId;
    public int mEffectType;
    public long mEndTs;
    public Object mGiftComment;
    public Object mGiftScene;
    public Object mIsLocked;
    public Object mMiddleIcon;
    public long mPrice;
    public int mPriority;
    public Object mResourcePack;
    public java.util.List<SpecialNumber> mSpecialNumList;
    public int mVisible;
    public java.util.List<GiftEffect> mGiftEffectList;
    public int mTabId;
    public Object mTagUrl;
    public boolean mIsEffect;
    public int mSendCount;
    public long mPlayUin;
    public String mPlayName;
    public String mIconUrl;
    public String mEffectWords;
    public boolean mCanShowLuxuryAnimation;
}
