package com.tencent.ilive.uicomponent.combogiftcomponent;

// Stand-in for the live SDK's class ComboGiftComponentImpl (not in the first commit).
public class ComboGiftComponentImpl {
    public Object getComboGiftAdapter() { return null; }
    public void showLuxuryAnimation(Object comboGiftData) {}
    public void sendGiftOverMessage(Object onPresentGiftOverData) {}
}
