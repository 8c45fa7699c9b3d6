package com.tencent.ilivesdk.messageservice_interface.model;

// Stand-in for the live SDK's class MessageData (not in the first commit).
public class MessageData {
    public class SpeakerInfo {
    }
    public class ExtData {
        public String mId;
        public byte[] mValue;
        public String mAppId;
    }
    public class TextElement {
        public Object mText;
    }
    public class MsgContent {
        public Object mMsgElements;
        public Object mExtDatas;
    }
    public class ImageElement {
        public Object mImageUrl;
    }
    public class MsgElement {
        public int mElementType;
        public Object mTextMsg;
        public Object mImageMsg;
        public Object mHideLogo;
    }
    public Object mSpeakerInfo;
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public int mMessageType;
    public String mMessageId;
    public Object msgContent;
    public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo mGiftInfo;
    public String mRawTipStr;
    public long mMainRoomId;
    public long mSubRoomId;
    public Object mEBuyProgramId;
    public Object mEBuyScreenMsg;
    public Object mEBuyType;
    public Object s;
}
