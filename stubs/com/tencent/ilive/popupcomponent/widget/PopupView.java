package com.tencent.ilive.popupcomponent.widget;

// Stand-in for the live SDK's class PopupView (not in the first commit).
public class PopupView {
    public void dismiss() {}
    public PopupView(android.content.Context context) {}
    public void setContentView(Object o) {}
    public void showAsDropDown(Object o, Object o2, Object o3) {}
}
