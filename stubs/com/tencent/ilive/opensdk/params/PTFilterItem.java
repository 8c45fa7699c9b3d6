package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class PTFilterItem (not in the first commit).
public class PTFilterItem {
    public PTFilterItem(int i, Object o, Object o2, Object o3, String s, int i2, boolean b) {}
}
