/*
 * Plain carrier of public fields that describe a finished gift presentation, such as sender, gift,
 * combo sequence, send count and extra message info. Callers fill and read the fields directly.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;

public class OnPresentGiftOverData {
    public String mSendNickName;
    public long mGiftId;
    public String mHeadUrl;
    public String mGiftName;
    public String mGiftIconUrl;
    public long mConsumerUin;
    public long mComboSeq;
    public int mSendCount;
    public String mPlayName;
    public int mSendGiftFrom;
    public int mEffectNum;
    public int mGiftType;
    public int mSenderClientType;
    public String mBusinessUid;
    public MsgExtInfo mMsgExtInfo;
}
