package com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize;

// Stand-in for the live SDK's class ComboGiftResProvider (not in the first commit).
public class ComboGiftResProvider {
    public int getSenderNameColor() { return 0; }
    public int getGiftNameColor() { return 0; }
}
