package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class PanelSendGiftEvent (not in the first commit).
public class PanelSendGiftEvent {
    public long mSenderUid;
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
    public String mBigIconUrl;
    public String mSenderBusinessUid;
    public Object mSenderClientType;
    public Object mBalance;
    public Object sendGiftErrorCode;
    public Object sendGiftErrorMsg;
    public long mRoomId;
    public long mSubRoomId;
    public int mComboCurrSendCount;
    public Object c_2;
    public Object preCalcLeftBalance;
}
