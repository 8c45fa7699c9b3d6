package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

// Stand-in for the live SDK's class ComboGiftComponent (not in the first commit).
public class ComboGiftComponent {
    public void setNeedShowLuxuryAnimationListener(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener needShowLuxuryAnimationListener) {}
    public void setOnPresentOverGiftListener(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener onPresentOverGiftListener) {}
    public void displayComboGift(Object comboGiftData) {}
    public void handleOverGift(Object onPresentGiftOverData) {}
}
