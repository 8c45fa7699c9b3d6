package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's interface GiftUserInfo (not in the first commit).
public interface GiftUserInfo {
    long mSenderUid = 0;
    java.lang.String mSenderBusinessUid = null;
    java.lang.Object/*?*/ mSenderClientType = null;
    java.lang.String mSenderName = null;
    java.lang.String mSenderHeadUrl = null;
    long mReceiverUid = 0;
    java.lang.String mReceiverName = null;
}
