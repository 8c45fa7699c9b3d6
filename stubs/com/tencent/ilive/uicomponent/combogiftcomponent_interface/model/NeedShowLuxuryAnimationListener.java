package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

// Stand-in for the live SDK's interface NeedShowLuxuryAnimationListener (not in the first commit).
public interface NeedShowLuxuryAnimationListener {
    void needShowLuxuryAnimationListener(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData comboGiftData);
}
