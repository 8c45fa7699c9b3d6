package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ShowLuxuryAnimationEvent (not in the first commit).
public class ShowLuxuryAnimationEvent {
    public long uin;
    public java.lang.String uName;
    public java.lang.String headUrl;
    public java.lang.String mBusinessUid;
    public long giftid;
    public java.lang.String comboEffectWording;
    public String giftName;
    public String giftIcon;
    public int giftnum;
    public java.lang.String effectId;
    public int effectNum;
    public int effectType;
    public java.lang.Object/*?*/ giftTimestamp;
    public int giftType;
    public java.lang.String headKey;
    public java.lang.Object/*?*/ headTimestamp;
    public java.lang.Object/*?*/ playName;
    public java.lang.Object/*?*/ playUin;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ subroomid;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
}
