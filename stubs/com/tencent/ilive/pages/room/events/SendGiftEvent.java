package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class SendGiftEvent (not in the first commit).
public class SendGiftEvent {
    public long mSenderUin;
    public java.lang.String mSenderName;
    public java.lang.String mSenderHeadUrl;
    public java.lang.Object/*?*/ mBenefitName;
    public java.lang.Object/*?*/ mBenefitUin;
    public java.lang.String mPlayName;
    public long mPlayUin;
    public int mComboCount;
    public android.graphics.PointF mComboPointF;
    public long mComboSeq;
    public int mFromType;
    public long mGiftId;
    public java.lang.String mGiftName;
    public int mGiftType;
    public java.lang.String mSmallIcon;
}
