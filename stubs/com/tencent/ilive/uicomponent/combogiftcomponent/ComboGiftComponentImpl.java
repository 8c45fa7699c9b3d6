package com.tencent.ilive.uicomponent.combogiftcomponent;

// Stand-in for the live SDK's class ComboGiftComponentImpl (not in the first commit).
public class ComboGiftComponentImpl {
    public boolean getComboGiftAdapter() { return false; }
    public void showLuxuryAnimation(java.lang.Object comboGiftData) {}
    public void sendGiftOverMessage(java.lang.Object onPresentGiftOverData) {}
}
