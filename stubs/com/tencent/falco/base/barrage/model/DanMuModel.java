package com.tencent.falco.base.barrage.model;

// Stand-in for the live SDK's class DanMuModel (not in the first commit).
public class DanMuModel {
    public void setSpeed(int i) {}
    public void setDisplayType(int i) {}
    public void setPriority(int i) {}
    public java.lang.Object/*?*/ textSize;
    public java.lang.Object/*?*/ textColor;
    public java.lang.Object/*?*/ text;
    public void enableTouch(boolean b) {}
    public java.lang.Object/*?*/ barrageType;
    public java.lang.Object/*?*/ avatarStrokes;
    public java.lang.Object/*?*/ textBackground;
    public java.lang.Object/*?*/ giftSenderName;
    public java.lang.Object/*?*/ textMarginLeft;
    public java.lang.Object/*?*/ senderNameColor;
    public java.lang.Object/*?*/ giftSenderInfo;
    public java.lang.Object/*?*/ giftNumInfo;
    public java.lang.Object/*?*/ giftNumColor;
    public java.lang.Object/*?*/ textBackgroundPaddingRight;
    public java.lang.Object/*?*/ avatar;
    public java.lang.Object/*?*/ avatarWidth;
    public java.lang.Object/*?*/ avatarHeight;
    public boolean giftBitmap;
    public java.lang.Object/*?*/ giftBitmapWidth;
    public java.lang.Object/*?*/ giftBitmapHeight;
    public java.lang.Object/*?*/ giftBitmapMagin;
}
