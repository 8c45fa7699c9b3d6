package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class GiftOverEvent (not in the first commit).
public class GiftOverEvent {
    public java.lang.Object/*?*/ mSpeakerId;
    public java.lang.Object/*?*/ mSendNickName;
    public java.lang.Object/*?*/ mHeadUrl;
    public java.lang.Object/*?*/ mBusinessUid;
    public java.lang.Object/*?*/ mSenderClientType;
    public java.lang.Object/*?*/ mGiftIconUrl;
    public java.lang.Object/*?*/ mGiftType;
    public java.lang.Object/*?*/ mSendCount;
    public java.lang.Object/*?*/ mPlayUin;
    public java.lang.Object/*?*/ mPlayName;
    public java.lang.Object/*?*/ mGiftName;
    public java.lang.Object/*?*/ mGiftId;
    public java.lang.Object/*?*/ mMsgExtInfo;
    public java.lang.Object/*?*/ mComboSeq;
    public java.lang.Object/*?*/ mSendGiftFrom;
}
