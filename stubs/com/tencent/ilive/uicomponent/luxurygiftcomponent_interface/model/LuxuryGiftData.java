package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class LuxuryGiftData (not in the first commit).
public class LuxuryGiftData {
    public java.lang.String headUrl;
    public long giftId;
    public java.lang.Object/*?*/ consumerUin;
    public java.lang.Object/*?*/ consumerName;
    public java.lang.String effectId;
    public int effectNum;
    public int effectType;
    public java.lang.String effectWord;
    public String giftName;
    public int giftnum;
    public int giftType;
    public java.lang.Object/*?*/ giftTimestamp;
    public java.lang.String headKey;
    public java.lang.Object/*?*/ headTimestamp;
    public java.lang.Object/*?*/ playUin;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ subroomid;
    public String giftIcon;
    public java.lang.String mBusinessUid;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public java.lang.Object/*?*/ playName;
}
