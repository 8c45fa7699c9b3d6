package com.tencent.okweb.framework.component;

// Stand-in for the live SDK's class ITitle (not in the first commit).
public class ITitle {
    public void setTitle(String s) {}
    public void setLeftListener(android.view.View.OnClickListener onClickListener) {}
    public void setLeftImageVisible(boolean b) {}
    public void hideRightButton() {}
    public void setRightText(String s, android.content.res.ColorStateList colorStateList) {}
    public void enableRightButton(boolean b) {}
    public void setRightListener(android.view.View.OnClickListener onClickListener) {}
    public void setSubTitle(String s) {}
    public void setLeftImage(int i) {}
    public Object setRightImage(int i) { return null; }
}
