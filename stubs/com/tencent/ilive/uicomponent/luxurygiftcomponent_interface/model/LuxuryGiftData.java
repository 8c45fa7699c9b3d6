package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class LuxuryGiftData (not in the first commit).
public class LuxuryGiftData {
    public String headUrl;
    public long giftId;
    public Object consumerUin;
    public Object consumerName;
    public String effectId;
    public int effectNum;
    public int effectType;
    public String effectWord;
    public String giftName;
    public int giftnum;
    public int giftType;
    public Object giftTimestamp;
    public String headKey;
    public Object headTimestamp;
    public Object playUin;
    public Object roomid;
    public Object subroomid;
    public String giftIcon;
    public String mBusinessUid;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public Object playName;
}
