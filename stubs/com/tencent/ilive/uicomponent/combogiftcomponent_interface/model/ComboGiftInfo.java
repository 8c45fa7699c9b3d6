package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's class ComboGiftInfo (not in the first commit).
public class ComboGiftInfo {
    public static class GiftNewEffect {
        public boolean effectNum;
        public java.lang.Object/*?*/ effectId;
        public java.lang.Object/*?*/ effectType;
        public java.lang.Object/*?*/ effectWord;
    }
    public java.lang.Object/*?*/ comboGradientIndex;
    public boolean clickEffectList;
    public java.lang.Object/*?*/ giftId;
    public java.lang.Object/*?*/ giftType;
}
