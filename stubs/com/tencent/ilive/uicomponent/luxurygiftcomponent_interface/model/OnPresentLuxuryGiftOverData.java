package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's class OnPresentLuxuryGiftOverData (not in the first commit).
public class OnPresentLuxuryGiftOverData {
    public java.lang.Object/*?*/ mGiftId;
    public java.lang.Object/*?*/ mGiftName;
    public java.lang.Object/*?*/ mGiftType;
    public java.lang.Object/*?*/ mSendCount;
    public java.lang.Object/*?*/ mSendNickName;
    public java.lang.Object/*?*/ mConsumerUin;
    public java.lang.Object/*?*/ mGiftIconUrl;
    public java.lang.Object/*?*/ mHeadUrl;
    public java.lang.Object/*?*/ mPlayName;
    public java.lang.Object/*?*/ mBusinessUid;
    public java.lang.Object/*?*/ mMsgExtInfo;
}
