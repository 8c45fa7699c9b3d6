package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnPresentOverGiftListener (not in the first commit).
public interface OnPresentOverGiftListener {
    void onPresentOverGiftData(java.lang.Object data);
}
