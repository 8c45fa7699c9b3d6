package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class OnPresentLuxuryGiftOverData (not in the first commit).
public class OnPresentLuxuryGiftOverData {
    public long mGiftId;
    public java.lang.String mGiftName;
    public int mGiftType;
    public int mSendCount;
    public java.lang.String mSendNickName;
    public long mConsumerUin;
    public java.lang.String mGiftIconUrl;
    public String mHeadUrl;
    public java.lang.String mPlayName;
    public java.lang.String mBusinessUid;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
}
