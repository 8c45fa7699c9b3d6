package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelSendGiftEvent (not in the first commit).
public class PanelSendGiftEvent {
    public java.lang.Object/*?*/ mSenderUid;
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
    public java.lang.Object/*?*/ mBigIconUrl;
    public java.lang.Object/*?*/ mSenderBusinessUid;
    public java.lang.Object/*?*/ mSenderClientType;
    public java.lang.Object/*?*/ mBalance;
    public java.lang.Object/*?*/ sendGiftErrorCode;
    public java.lang.Object/*?*/ sendGiftErrorMsg;
    public java.lang.Object/*?*/ mRoomId;
    public java.lang.Object/*?*/ mSubRoomId;
    public java.lang.Object/*?*/ mComboCurrSendCount;
    public java.lang.Object/*?*/ c_2;
    public java.lang.Object/*?*/ preCalcLeftBalance;
}
