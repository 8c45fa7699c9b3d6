package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class GiftOverEvent (not in the first commit).
public class GiftOverEvent {
    public long mSpeakerId;
    public String mSendNickName;
    public String mHeadUrl;
    public String mBusinessUid;
    public int mSenderClientType;
    public String mGiftIconUrl;
    public int mGiftType;
    public int mSendCount;
    public long mPlayUin;
    public String mPlayName;
    public String mGiftName;
    public long mGiftId;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public long mComboSeq;
    public int mSendGiftFrom;
}
