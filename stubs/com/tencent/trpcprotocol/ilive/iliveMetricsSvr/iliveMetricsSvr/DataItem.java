package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

// Stand-in for the live SDK's class DataItem (not in the first commit).
public class DataItem {
    public java.lang.Object/*?*/ getTypeValue() { return null; }
    public java.lang.Object/*?*/ getName() { return null; }
    public java.lang.Object/*?*/ getValue() { return null; }
    public java.lang.Object/*?*/ getIsShow() { return null; }
}
