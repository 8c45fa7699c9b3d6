package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's class ComboGiftInfo (not in the first commit).
public class ComboGiftInfo {
    public class GiftNewEffect {
        public int effectNum;
        public String effectId;
        public int effectType;
        public String effectWord;
        public int length;
    }
    public int comboGradientIndex;
    public java.util.List<GiftNewEffect> clickEffectList;
    public long giftId;
    public int giftType;
}
