package com.tencent.ilivesdk.messageservice_interface.model;

// Stand-in for the live SDK's class MessageData (not in the first commit).
public class MessageData {
    public static class SpeakerInfo {
    }
    public static interface ExtData {
        int mId = 0;
        byte[] mValue = null;
        java.lang.Object/*?*/ mAppId = null;
    }
    public static class TextElement {
        public java.lang.Object/*?*/ mText;
    }
    public static class MsgContent {
        public java.lang.Object/*?*/ mMsgElements;
        public java.lang.Object/*?*/ mExtDatas;
    }
    public static class ImageElement {
        public java.lang.Object/*?*/ mImageUrl;
    }
    public static class MsgElement {
        public java.lang.Object/*?*/ mElementType;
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
    public java.lang.Object/*?*/ mMainRoomId;
    public long mSubRoomId;
    public java.lang.Object/*?*/ mEBuyProgramId;
    public java.lang.Object/*?*/ mEBuyScreenMsg;
    public java.lang.Object/*?*/ mEBuyType;
    public java.lang.Object/*?*/ s;
}
