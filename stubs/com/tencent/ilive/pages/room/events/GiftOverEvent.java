package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class GiftOverEvent (not in the first commit).
public class GiftOverEvent {
    public java.lang.Object/*?*/ mSpeakerId;
    public java.lang.String mSendNickName;
    public String mHeadUrl;
    public java.lang.String mBusinessUid;
    public java.lang.Object/*?*/ mSenderClientType;
    public java.lang.String mGiftIconUrl;
    public int mGiftType;
    public int mSendCount;
    public long mPlayUin;
    public java.lang.String mPlayName;
    public java.lang.String mGiftName;
    public long mGiftId;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public long mComboSeq;
    public java.lang.Object/*?*/ mSendGiftFrom;
}
