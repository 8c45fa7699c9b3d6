package com.tencent.ilive.uicomponent.combogiftcomponent;

// Stand-in for the live SDK's class ComboGiftComponentImpl (not in the first commit).
public class ComboGiftComponentImpl {
    public java.lang.Object/*?*/ getComboGiftAdapter() { return null; }
    public void showLuxuryAnimation(java.lang.Object comboGiftData) {}
    public void sendGiftOverMessage(java.lang.Object onPresentGiftOverData) {}
}
