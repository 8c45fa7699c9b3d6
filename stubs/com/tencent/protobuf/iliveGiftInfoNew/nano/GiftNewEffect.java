package com.tencent.protobuf.iliveGiftInfoNew.nano;

// Stand-in for the live SDK's class GiftNewEffect (not in the first commit).
public class GiftNewEffect {
    public java.lang.Object/*?*/ effectNum;
    public java.lang.Object/*?*/ effectId;
    public java.lang.Object/*?*/ effectType;
    public java.lang.Object/*?*/ effectWord;
}
