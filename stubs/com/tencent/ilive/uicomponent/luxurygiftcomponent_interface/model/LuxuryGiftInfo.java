package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class LuxuryGiftInfo (not in the first commit).
public class LuxuryGiftInfo {
    public class SpecialNumber {
        public Object specialName;
        public Object specialNumber;
    }
    public class GiftEffect {
        public Object flashEffect;
        public Object fullScreenEffect;
        public Object giftEffect;
        public Object maxNum;
        public Object minNum;
    }
    public class FlashEffect {
        public Object types;
        public String url;
    }
    public int giftType;
    public long giftId;
    public String giftName;
    public Object activeIcon;
    public Object apngUrl;
    public Object beginTs;
    public Object belong;
    public Object bigIcon;
    public Object comment;
    public Object defaultCount;
    public Object displayConfig;
    public Object displayGiftName;
    public Object displayIcon;
    public Object displayType;
    public Object displayWord;
    public Object duration;
    public String effectId;
    public int effectType;
    public long endTs;
    public Object giftComment;
    public Object giftScene;
    public Object isLocked;
    public Object middleIcon;
    public double price;
    public Object priority;
    public Object resourcePack;
    public Object smallIcon;
    public java.util.List specialNumList;
    public long timestamp;
    public int visible;
    public java.util.List giftEffectList;
    public Object giftRootPath;
    public Object isResUpdate;
    public Object lottieConfigFilePath;
    public Object lottiePlayConfigFilePath;
    public Object mediaFilePath;
    public Object resLevel;
    public Object resourceMd5;
    public Object resourceUrl;
    public Object vibrate;
    public Object vibrateRange;
}
