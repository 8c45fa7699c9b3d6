package com.tencent.ilive.popupcomponent_interface;

// Stand-in for the live SDK's class ItemData (not in the first commit).
public class ItemData {
    public int dataId;
    public android.graphics.drawable.Drawable icon;
    public String wording;
}
