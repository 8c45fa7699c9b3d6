package com.tencent.ilivesdk.messageservice_interface.model;

import java.util.List;

// Stand-in for the live SDK's chat message of a room: its speaker, content elements and ext data.
public class MessageData {
    public class SpeakerInfo {
        public long mSpeakId;
        public String mSpeakerName;
        public String mLogo;
        public String mQunNick;
        public int mClientType;
        public String mBusinessUid;
    }
    public class ExtData {
        public int mId;
        public byte[] mValue;
        public int mAppId;
    }
    public class TextElement {
        public byte[] mText;
    }
    public class MsgContent {
        public List<MsgElement> mMsgElements = new java.util.ArrayList<>();
        public List<ExtData> mExtDatas = new java.util.ArrayList<>();
    }
    public class ImageElement {
        public String mImageUrl;
    }
    public class MsgElement {
        public int mElementType;
        public TextElement mTextMsg;
        public ImageElement mImageMsg;
        public int mHideLogo;
    }
    public SpeakerInfo mSpeakerInfo = new SpeakerInfo();
    public com.tencent.falco.base.libapi.channel.helper.MsgExtInfo mMsgExtInfo;
    public int mMessageType;
    public String mMessageId;
    public MsgContent msgContent = new MsgContent();
    public com.tencent.ilivesdk.giftservice_interface.model.GiftInfo mGiftInfo = new com.tencent.ilivesdk.giftservice_interface.model.GiftInfo();
    public String mRawTipStr;
    public long mMainRoomId;
    public long mSubRoomId;
    public long mEBuyProgramId;
    public String mEBuyScreenMsg;
    public int mEBuyType;
}
