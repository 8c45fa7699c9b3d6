package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's interface OnQueryCGInfoListener (not in the first commit).
public interface OnQueryCGInfoListener {
    void onGetComboGiftInfo(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo info);
}
