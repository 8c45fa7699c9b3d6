package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's class ComboGiftInfo (not in the first commit).
public class ComboGiftInfo {
    public class GiftNewEffect {
        public int effectNum;
        public java.lang.String effectId;
        public int effectType;
        public java.lang.String effectWord;
        public int length;
    }
    public java.lang.Object/*?*/ comboGradientIndex;
    public java.util.List clickEffectList;
    public long giftId;
    public int giftType;
}
