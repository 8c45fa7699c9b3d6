package com.tencent.ilivesdk.giftservice_interface.model;

// Stand-in for the live SDK's class GiftMessage (not in the first commit).
public class GiftMessage {
    public static class TransparentMsg {
        public int msgType;
        public byte[] msgData;
    }
    public int mMessageType;
    public int mGiftType;
    public long mConsumerId;
    public String mConsumerLogoUrl;
    public String mBusinessUid;
    public String mConsumerNickName;
    public int mUserClientType;
    public long mGiftId;
    public String mGiftName;
    public String mGiftIconUrl;
    public int mComboCount;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public byte[] mConsumerHeadKey;
    public long mLogoTimestamp;
    public long mPlayUid;
    public String mPlayNickname;
    public long mRoomId;
    public long mSubRoomId;
    public int mGiftNum;
    public long mRecvTime;
    public int mFromType;
    public long mComboSeq;
    public long mBalance;
    public int sendGiftErrorCode;
    public String sendGiftErrorMsg;
    public long mAnchorId;
    public java.util.List<TransparentMsg> mMsgComTrans;
}
