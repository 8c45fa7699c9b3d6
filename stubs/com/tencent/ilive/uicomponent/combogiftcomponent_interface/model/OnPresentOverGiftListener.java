package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnPresentOverGiftListener (not in the first commit).
public interface OnPresentOverGiftListener {
    void onPresentOverGiftData(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData data);
}
