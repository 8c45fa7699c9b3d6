package com.tencent.ilivesdk.messageservice_interface.model;

// Stand-in for the live SDK's class MessageData (not in the first commit).
public class MessageData {
    public class SpeakerInfo {
    }
    public class ExtData {
        public java.lang.String mId;
        public byte[] mValue;
        public java.lang.String mAppId;
    }
    public class TextElement {
        public java.lang.Object/*?*/ mText;
    }
    public class MsgContent {
        public java.lang.Object/*?*/ mMsgElements;
        public java.lang.Object/*?*/ mExtDatas;
    }
    public class ImageElement {
        public java.lang.Object/*?*/ mImageUrl;
    }
    public class MsgElement {
        public int mElementType;
        public java.lang.Object/*?*/ mTextMsg;
        public java.lang.Object/*?*/ mImageMsg;
        public java.lang.Object/*?*/ mHideLogo;
    }
    public java.lang.Object/*?*/ mSpeakerInfo;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public int mMessageType;
    public java.lang.String mMessageId;
    public java.lang.Object/*?*/ msgContent;
    public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo mGiftInfo;
    public java.lang.String mRawTipStr;
    public long mMainRoomId;
    public long mSubRoomId;
    public java.lang.Object/*?*/ mEBuyProgramId;
    public java.lang.Object/*?*/ mEBuyScreenMsg;
    public java.lang.Object/*?*/ mEBuyType;
    public java.lang.Object/*?*/ s;
}
