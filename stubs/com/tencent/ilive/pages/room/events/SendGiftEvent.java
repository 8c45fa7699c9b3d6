package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class SendGiftEvent (not in the first commit).
public class SendGiftEvent {
    public java.lang.Object/*?*/ mSenderUin;
    public java.lang.Object/*?*/ mSenderName;
    public java.lang.Object/*?*/ mSenderHeadUrl;
    public java.lang.Object/*?*/ mBenefitName;
    public java.lang.Object/*?*/ mBenefitUin;
    public java.lang.Object/*?*/ mPlayName;
    public java.lang.Object/*?*/ mPlayUin;
    public java.lang.Object/*?*/ mComboCount;
    public java.lang.Object/*?*/ mComboPointF;
    public java.lang.Object/*?*/ mComboSeq;
    public java.lang.Object/*?*/ mFromType;
    public java.lang.Object/*?*/ mGiftId;
    public java.lang.Object/*?*/ mGiftName;
    public java.lang.Object/*?*/ mGiftType;
    public java.lang.Object/*?*/ mSmallIcon;
}
