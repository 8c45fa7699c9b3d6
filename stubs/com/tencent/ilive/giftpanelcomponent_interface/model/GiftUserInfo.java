package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's class GiftUserInfo (not in the first commit).
public class GiftUserInfo {
    public long mSenderUid;
    public java.lang.String mSenderBusinessUid;
    public java.lang.Object/*?*/ mSenderClientType;
    public java.lang.String mSenderName;
    public java.lang.String mSenderHeadUrl;
    public long mReceiverUid;
    public java.lang.String mReceiverName;
}
