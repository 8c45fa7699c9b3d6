package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnPresentLuxuryGiftOverListener (not in the first commit).
public interface OnPresentLuxuryGiftOverListener {
    void onPresentLuxuryGiftOver(com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData onPresentLuxuryGiftOverData);
}
