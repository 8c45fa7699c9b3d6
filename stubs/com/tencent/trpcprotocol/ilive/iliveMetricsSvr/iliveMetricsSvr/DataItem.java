package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

// Stand-in for the live SDK's class DataItem (not in the first commit).
public class DataItem {
    public int getTypeValue() { return 0; }
    public Object getName() { return null; }
    public long getValue() { return 0; }
    public Object getIsShow() { return null; }
}
