package com.tencent.falco.base.barrage.model;

// Stand-in for the live SDK's class DanMuModel (not in the first commit).
public class DanMuModel {
    public void setSpeed(int i) {}
    public void setDisplayType(int i) {}
    public void setPriority(int i) {}
    public Object textSize;
    public Object textColor;
    public Object text;
    public void enableTouch(boolean b) {}
    public Object barrageType;
    public Object avatarStrokes;
    public Object textBackground;
    public Object giftSenderName;
    public Object textMarginLeft;
    public Object senderNameColor;
    public Object giftSenderInfo;
    public Object giftNumInfo;
    public Object giftNumColor;
    public Object textBackgroundPaddingRight;
    public Object avatar;
    public Object avatarWidth;
    public Object avatarHeight;
    public boolean giftBitmap;
    public Object giftBitmapWidth;
    public Object giftBitmapHeight;
    public Object giftBitmapMagin;
}
