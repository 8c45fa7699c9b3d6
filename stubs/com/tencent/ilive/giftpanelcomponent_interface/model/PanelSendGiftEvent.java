package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's gift send event of the panel: sender, receiver, gift and combo state.
public class PanelSendGiftEvent {
    public long mSenderUid;
    public String mSenderName;
    public String mSenderHeadUrl;
    public String mBenefitName;
    public long mBenefitUin;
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
    public String mSmallIconUrl;
    public String mBigIconUrl;
    public String mSenderBusinessUid;
    public int mSenderClientType;
    public long mBalance;
    public int sendGiftErrorCode;
    public String sendGiftErrorMsg;
    public long mRoomId;
    public long mSubRoomId;
    public int mComboCurrSendCount;
    public long preCalcLeftBalance;
}
