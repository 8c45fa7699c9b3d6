package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's gift of a room: its names, icons, price, effects and display settings.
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
    public class GiftNewEffect {
        public int mEffectNum;
        public String mEffectId;
        public int mEffectType;
        public String mEffectWord;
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
    public String mActiveIcon;
    public String mApngUrl;
    public Object mBeginTs;
    public Object mBelong;
    public String mBigIcon;
    public String mComment;
    public int mDefaultCount;
    public Object mDisplayConfig;
    public Object mDisplayGiftName;
    public Object mDisplayIcon;
    public Object mDisplayType;
    public Object mDisplayWord;
    public String mEffectId;
    public int mEffectType;
    public long mEndTs;
    public int mGiftComment;
    public int mGiftScene;
    public int mIsLocked;
    public String mMiddleIcon;
    public int mPrice;
    public int mPriority;
    public Object mResourcePack;
    public java.util.List<SpecialNumber> mSpecialNumList;
    public int mVisible;
    public java.util.List<GiftEffect> mGiftEffectList;
    public int mTabId;
    public String mTagUrl;
    public int mNobelType;
    public java.util.List<GiftNewEffect> mClickEffectList;
    public boolean mIsEffect;
    public int mSendCount;
    public long mPlayUin;
    public String mPlayName;
    public String mIconUrl;
    public String mEffectWords;
    public boolean mCanShowLuxuryAnimation;
}
