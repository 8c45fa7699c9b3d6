package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class GiftMessage (not in the first commit).
public class GiftMessage {
    public static class TransparentMsg {
        public boolean msgType;
        public java.lang.Object/*?*/ msgData;
    }
    public java.lang.Object/*?*/ mMessageType;
    public java.lang.Object/*?*/ mGiftType;
    public java.lang.Object/*?*/ mConsumerId;
    public java.lang.Object/*?*/ mConsumerLogoUrl;
    public java.lang.Object/*?*/ mBusinessUid;
    public java.lang.Object/*?*/ mConsumerNickName;
    public java.lang.Object/*?*/ mUserClientType;
    public java.lang.Object/*?*/ mGiftId;
    public java.lang.Object/*?*/ mGiftName;
    public java.lang.Object/*?*/ mGiftIconUrl;
    public java.lang.Object/*?*/ mComboCount;
    public java.lang.Object/*?*/ mMsgExtInfo;
    public java.lang.Object/*?*/ mConsumerHeadKey;
    public java.lang.Object/*?*/ mLogoTimestamp;
    public java.lang.Object/*?*/ mPlayUid;
    public java.lang.Object/*?*/ mPlayNickname;
    public java.lang.Object/*?*/ mRoomId;
    public java.lang.Object/*?*/ mSubRoomId;
    public java.lang.Object/*?*/ mGiftNum;
    public java.lang.Object/*?*/ mRecvTime;
    public java.lang.Object/*?*/ mFromType;
    public java.lang.Object/*?*/ mComboSeq;
    public java.lang.Object/*?*/ mBalance;
    public java.lang.Object/*?*/ sendGiftErrorCode;
    public java.lang.Object/*?*/ sendGiftErrorMsg;
    public java.lang.Object/*?*/ mAnchorId;
    public java.lang.Object/*?*/ mMsgComTrans;
}
