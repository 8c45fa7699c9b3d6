package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnQueryLGInfoListener (not in the first commit).
public interface OnQueryLGInfoListener {
    void onGetLuxuryGiftInfo(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo luxuryGiftInfo);
}
