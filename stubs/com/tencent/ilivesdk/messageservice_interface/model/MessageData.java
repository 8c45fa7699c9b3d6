package com.tencent.ilivesdk.messageservice_interface.model;

// Stand-in for the live SDK's class MessageData (not in the first commit).
public class MessageData {
    public static class SpeakerInfo {
    }
    public static interface ExtData {
        java.lang.Object/*?*/ mId = null;
        java.lang.Object/*?*/ mValue = null;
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
    public java.lang.Object/*?*/ mMsgExtInfo;
    public java.lang.Object/*?*/ mMessageType;
    public java.lang.Object/*?*/ mMessageId;
    public java.lang.Object/*?*/ msgContent;
    public java.lang.Object/*?*/ mGiftInfo;
    public java.lang.Object/*?*/ mRawTipStr;
    public java.lang.Object/*?*/ mMainRoomId;
    public java.lang.Object/*?*/ mSubRoomId;
    public java.lang.Object/*?*/ mEBuyProgramId;
    public java.lang.Object/*?*/ mEBuyScreenMsg;
    public java.lang.Object/*?*/ mEBuyType;
    public java.lang.Object/*?*/ s;
}
