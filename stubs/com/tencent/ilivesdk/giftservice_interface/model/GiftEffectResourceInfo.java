package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class GiftEffectResourceInfo (not in the first commit).
public class GiftEffectResourceInfo {
    public String mGiftEffectId;
    public Object mGiftRootPath;
    public Object mIsResUpdate;
    public Object mLottieConfigFilePath;
    public Object mLottiePlayConfigFilePath;
    public Object mMediaFilePath;
    public Object mResLevel;
    public Object mResourceMD5;
    public Object mResourceUrl;
    public Object mVibrate;
    public Object mVibrateRange;
}
