package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's class BarrageGiftData (not in the first commit).
public class BarrageGiftData {
    public int giftType;
    public static final int GIFT_TYPE_COMBO = 925;
    public java.lang.Object/*?*/ senderUid;
    public String senderHeadLogo;
    public java.lang.Object/*?*/ senderBusinessUid;
    public java.lang.String senderNick;
    public java.lang.Object/*?*/ senderClientType;
    public long giftId;
    public String giftName;
    public String giftIcon;
    public int giftNum;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public static final int GIFT_TYPE_LUXURY = 723;
    public java.lang.Object/*?*/ giftEffectName;
}
