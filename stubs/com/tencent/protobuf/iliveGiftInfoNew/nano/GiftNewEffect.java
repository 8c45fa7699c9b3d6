package com.tencent.protobuf.iliveGiftInfoNew.nano;

// Stand-in for the live SDK's class GiftNewEffect (not in the first commit).
public class GiftNewEffect {
    public int effectNum;
    public java.lang.String effectId;
    public int effectType;
    public java.lang.String effectWord;
}
