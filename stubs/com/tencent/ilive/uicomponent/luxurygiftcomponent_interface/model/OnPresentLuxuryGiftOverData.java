package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class OnPresentLuxuryGiftOverData (not in the first commit).
public class OnPresentLuxuryGiftOverData {
    public long mGiftId;
    public String mGiftName;
    public int mGiftType;
    public int mSendCount;
    public String mSendNickName;
    public long mConsumerUin;
    public String mGiftIconUrl;
    public String mHeadUrl;
    public String mPlayName;
    public String mBusinessUid;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
}
