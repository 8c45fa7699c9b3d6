package com.tencent.ilive.beautyfilter;

// Stand-in for the live SDK's class PTFilterItemInfo (not in the first commit).
public class PTFilterItemInfo {
    public boolean isSelected;
    public java.lang.Object/*?*/ type;
    public java.lang.Object/*?*/ saveKey;
    public java.lang.Object/*?*/ getProgress() { return null; }
    public java.lang.Object/*?*/ getDefProgress() { return null; }
    public java.lang.Object/*?*/ name;
    public java.lang.Object/*?*/ resId;
    public java.lang.Object/*?*/ filterPath;
}
