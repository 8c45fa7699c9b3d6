package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class GiftEffectResourceInfo (not in the first commit).
public class GiftEffectResourceInfo {
    public java.lang.String mGiftEffectId;
    public java.lang.Object/*?*/ mGiftRootPath;
    public java.lang.Object/*?*/ mIsResUpdate;
    public java.lang.Object/*?*/ mLottieConfigFilePath;
    public java.lang.Object/*?*/ mLottiePlayConfigFilePath;
    public java.lang.Object/*?*/ mMediaFilePath;
    public java.lang.Object/*?*/ mResLevel;
    public java.lang.Object/*?*/ mResourceMD5;
    public java.lang.Object/*?*/ mResourceUrl;
    public java.lang.Object/*?*/ mVibrate;
    public java.lang.Object/*?*/ mVibrateRange;
}
