package com.tencent.falco.base.barrage;

// Stand-in for the live SDK's class DanMuView (not in the first commit).
public class DanMuView {
    public static Object setsDanmuChennelWidth(int i) { return null; }
    public void prepare() {}
    public void release() {}
    public void forceWake() {}
    public void setVisibility(int i) {}
    public void clearData() {}
}
