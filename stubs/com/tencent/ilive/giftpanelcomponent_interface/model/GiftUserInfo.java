package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class GiftUserInfo (not in the first commit).
public class GiftUserInfo {
    public long mSenderUid;
    public String mSenderBusinessUid;
    public int mSenderClientType;
    public String mSenderName;
    public String mSenderHeadUrl;
    public long mReceiverUid;
    public String mReceiverName;
}
