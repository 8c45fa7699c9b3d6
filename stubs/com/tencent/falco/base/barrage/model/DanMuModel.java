package com.tencent.falco.base.barrage.model;

// Stand-in for the live SDK's barrage item: its text, colours, avatar and gift picture, and how it moves.
public class DanMuModel {
    public void setSpeed(int i) {}
    public void setDisplayType(int i) {}
    public void setPriority(int i) {}
    public int textSize;
    public int textColor;
    public String text;
    public void enableTouch(boolean b) {}
    public int barrageType;
    public boolean avatarStrokes;
    public android.graphics.drawable.Drawable textBackground;
    public String giftSenderName;
    public int textMarginLeft;
    public int senderNameColor;
    public String giftSenderInfo;
    public String giftNumInfo;
    public int giftNumColor;
    public int textBackgroundPaddingRight;
    public android.graphics.Bitmap avatar;
    public int avatarWidth;
    public int avatarHeight;
    public android.graphics.Bitmap giftBitmap;
    public int giftBitmapWidth;
    public int giftBitmapHeight;
    public int giftBitmapMagin;
}
