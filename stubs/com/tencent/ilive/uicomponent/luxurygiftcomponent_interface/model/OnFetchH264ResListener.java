package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnFetchH264ResListener (not in the first commit).
public interface OnFetchH264ResListener {
    void onFetchH264Res(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo luxuryGiftInfo);
}
