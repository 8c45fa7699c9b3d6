package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnFetchH264GiftInfoListener (not in the first commit).
public interface OnFetchH264GiftInfoListener {
    void onCompleted(java.util.List<com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo> list);
}
