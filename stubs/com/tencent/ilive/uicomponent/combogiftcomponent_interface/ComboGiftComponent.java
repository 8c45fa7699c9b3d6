package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

// Stand-in for the live SDK's combo gift component: shows the gifts of a combo and tells when one is over.
public interface ComboGiftComponent {
    void setNeedShowLuxuryAnimationListener(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener needShowLuxuryAnimationListener);
    void setOnPresentOverGiftListener(com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener onPresentOverGiftListener);
    void displayComboGift(Object comboGiftData);
    void handleOverGift(Object onPresentGiftOverData);
}
