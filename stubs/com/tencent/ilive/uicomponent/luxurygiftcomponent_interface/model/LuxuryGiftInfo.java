package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class LuxuryGiftInfo (not in the first commit).
public class LuxuryGiftInfo {
    public class SpecialNumber {
        public java.lang.Object/*?*/ specialName;
        public java.lang.Object/*?*/ specialNumber;
    }
    public class GiftEffect {
        public java.lang.Object/*?*/ flashEffect;
        public java.lang.Object/*?*/ fullScreenEffect;
        public java.lang.Object/*?*/ giftEffect;
        public java.lang.Object/*?*/ maxNum;
        public java.lang.Object/*?*/ minNum;
    }
    public class FlashEffect {
        public java.lang.Object/*?*/ types;
        public String url;
    }
    public int giftType;
    public long giftId;
    public String giftName;
    public java.lang.Object/*?*/ activeIcon;
    public java.lang.Object/*?*/ apngUrl;
    public java.lang.Object/*?*/ beginTs;
    public java.lang.Object/*?*/ belong;
    public java.lang.Object/*?*/ bigIcon;
    public java.lang.Object/*?*/ comment;
    public java.lang.Object/*?*/ defaultCount;
    public java.lang.Object/*?*/ displayConfig;
    public java.lang.Object/*?*/ displayGiftName;
    public java.lang.Object/*?*/ displayIcon;
    public java.lang.Object/*?*/ displayType;
    public java.lang.Object/*?*/ displayWord;
    public java.lang.Object/*?*/ duration;
    public java.lang.String effectId;
    public int effectType;
    public long endTs;
    public java.lang.Object/*?*/ giftComment;
    public java.lang.Object/*?*/ giftScene;
    public java.lang.Object/*?*/ isLocked;
    public java.lang.Object/*?*/ middleIcon;
    public double price;
    public java.lang.Object/*?*/ priority;
    public java.lang.Object/*?*/ resourcePack;
    public java.lang.Object/*?*/ smallIcon;
    public java.util.List specialNumList;
    public long timestamp;
    public int visible;
    public java.util.List giftEffectList;
    public java.lang.Object/*?*/ giftRootPath;
    public java.lang.Object/*?*/ isResUpdate;
    public java.lang.Object/*?*/ lottieConfigFilePath;
    public java.lang.Object/*?*/ lottiePlayConfigFilePath;
    public java.lang.Object/*?*/ mediaFilePath;
    public java.lang.Object/*?*/ resLevel;
    public java.lang.Object/*?*/ resourceMd5;
    public java.lang.Object/*?*/ resourceUrl;
    public java.lang.Object/*?*/ vibrate;
    public java.lang.Object/*?*/ vibrateRange;
}
