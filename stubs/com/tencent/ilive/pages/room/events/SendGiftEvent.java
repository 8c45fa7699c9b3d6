package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class SendGiftEvent (not in the first commit).
public class SendGiftEvent {
    public long mSenderUin;
    public String mSenderName;
    public String mSenderHeadUrl;
    public Object mBenefitName;
    public Object mBenefitUin;
    public String mPlayName;
    public long mPlayUin;
    public int mComboCount;
    public android.graphics.PointF mComboPointF;
    public long mComboSeq;
    public int mFromType;
    public long mGiftId;
    public String mGiftName;
    public int mGiftType;
    public String mSmallIcon;
}
