package com.tencent.ilive.beautyfilter;

// Stand-in for the live SDK's class PTFilterItemInfo (not in the first commit).
public class PTFilterItemInfo {
    public boolean isSelected;
    public int type;
    public String saveKey;
    public int getProgress() { return 0; }
    public int getDefProgress() { return 0; }
    public Object name;
    public Object resId;
    public Object filterPath;
    public void setProgress(int i) {}
}
