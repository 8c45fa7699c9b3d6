package com.tencent.ilive.giftpanelcomponent_interface.model;

// Stand-in for the live SDK's interface GiftUserInfo (not in the first commit).
public interface GiftUserInfo {
    java.lang.Object/*?*/ mSenderUid = null;
    java.lang.Object/*?*/ mSenderBusinessUid = null;
    java.lang.Object/*?*/ mSenderClientType = null;
    java.lang.Object/*?*/ mSenderName = null;
    java.lang.Object/*?*/ mSenderHeadUrl = null;
    java.lang.Object/*?*/ mReceiverUid = null;
    java.lang.Object/*?*/ mReceiverName = null;
}
