package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelSendGiftEvent (not in the first commit).
public class PanelSendGiftEvent {
    public long mSenderUid;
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
    public java.lang.String mBigIconUrl;
    public java.lang.String mSenderBusinessUid;
    public java.lang.Object/*?*/ mSenderClientType;
    public java.lang.Object/*?*/ mBalance;
    public java.lang.Object/*?*/ sendGiftErrorCode;
    public java.lang.Object/*?*/ sendGiftErrorMsg;
    public long mRoomId;
    public long mSubRoomId;
    public int mComboCurrSendCount;
    public java.lang.Object/*?*/ c_2;
    public java.lang.Object/*?*/ preCalcLeftBalance;
}
