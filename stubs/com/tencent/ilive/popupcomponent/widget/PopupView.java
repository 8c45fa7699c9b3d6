package com.tencent.ilive.popupcomponent.widget;

// Stand-in for the live SDK's class PopupView (not in the first commit).
public class PopupView {
    public void dismiss() {}
    public PopupView(android.content.Context context) {}
    public void setContentView(java.lang.Object o) {}
    public void showAsDropDown(java.lang.Object o, java.lang.Object o2, java.lang.Object o3) {}
}
