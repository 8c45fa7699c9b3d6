package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class GiftInfo (not in the first commit).
public class GiftInfo {
    public class SpecialNumber {
        public java.lang.Object/*?*/ mSpecialName;
        public java.lang.Object/*?*/ mSpecialNumber;
    }
    public class GiftEffect {
        public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo.FlashEffect mFlashEffect;
        public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo.FlashEffect mFullScreenEffect;
        public java.lang.Object/*?*/ mGiftEffect;
        public java.lang.Object/*?*/ mMaxNum;
        public java.lang.Object/*?*/ mMinNum;
    }
    public class FlashEffect {
        public java.lang.Object/*?*/ mTypes;
        public String mUrl;
    }
    public java.lang.String mSmallIcon;
    public long mTimestamp;
    public java.lang.String mGiftName;
    public int mGiftType;
    public long mGiftId;
    public java.lang.Object/*?*/ mActiveIcon;
    public java.lang.Object/*?*/ mApngUrl;
    public java.lang.Object/*?*/ mBeginTs;
    public java.lang.Object/*?*/ mBelong;
    public java.lang.String mBigIcon;
    public java.lang.Object/*?*/ mComment;
    public java.lang.Object/*?*/ mDefaultCount;
    public java.lang.Object/*?*/ mDisplayConfig;
    public java.lang.Object/*?*/ mDisplayGiftName;
    public java.lang.Object/*?*/ mDisplayIcon;
    public java.lang.Object/*?*/ mDisplayType;
    public java.lang.Object/*?*/ mDisplayWord;
    public java.lang.String mEffectId;
    public int mEffectType;
    public long mEndTs;
    public java.lang.Object/*?*/ mGiftComment;
    public java.lang.Object/*?*/ mGiftScene;
    public java.lang.Object/*?*/ mIsLocked;
    public java.lang.Object/*?*/ mMiddleIcon;
    public long mPrice;
    public java.lang.Object mPriority;
    public java.lang.Object/*?*/ mResourcePack;
    public java.lang.Object/*?*/ mSpecialNumList;
    public int mVisible;
    public java.lang.Object/*?*/ mGiftEffectList;
    public int mTabId;
    public java.lang.Object/*?*/ mTagUrl;
    public boolean mIsEffect;
    public int mSendCount;
    public long mPlayUin;
    public java.lang.String mPlayName;
    public java.lang.String mIconUrl;
    public java.lang.String mEffectWords;
    public boolean mCanShowLuxuryAnimation;
}
