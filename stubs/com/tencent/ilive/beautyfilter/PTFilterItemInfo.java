package com.tencent.ilive.beautyfilter;

// Stand-in for the live SDK's class PTFilterItemInfo (not in the first commit).
public class PTFilterItemInfo {
    public boolean isSelected;
    public int type;
    public java.lang.String saveKey;
    public int getProgress() { return 0; }
    public int getDefProgress() { return 0; }
    public java.lang.Object/*?*/ name;
    public java.lang.Object/*?*/ resId;
    public java.lang.Object/*?*/ filterPath;
    public void setProgress(int i) {}
}
