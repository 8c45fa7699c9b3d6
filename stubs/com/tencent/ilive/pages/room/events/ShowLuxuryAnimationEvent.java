package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ShowLuxuryAnimationEvent (not in the first commit).
public class ShowLuxuryAnimationEvent {
    public long uin;
    public String uName;
    public String headUrl;
    public String mBusinessUid;
    public long giftid;
    public String comboEffectWording;
    public String giftName;
    public String giftIcon;
    public int giftnum;
    public String effectId;
    public int effectNum;
    public int effectType;
    public Object giftTimestamp;
    public int giftType;
    public String headKey;
    public Object headTimestamp;
    public Object playName;
    public Object playUin;
    public Object roomid;
    public Object subroomid;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
}
