package com.tencent.ilive.uicomponent.combogiftcomponent.apng;

// Stand-in for the live SDK's class APngImageView (not in the first commit).
public class APngImageView {
    public void setsComboGiftAdapter(com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter comboGIftAdapter) {}
    public void setImageUrl(String s, boolean b) {}
    public void getLocationOnScreen(int[] intArray) {}
    public void getLayoutParams() {}
    public void setLayoutParams(android.widget.FrameLayout.LayoutParams layoutParams) {}
    public Object setImageResource(int i) { return null; }
}
