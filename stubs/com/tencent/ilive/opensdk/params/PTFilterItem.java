package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class PTFilterItem (not in the first commit).
public class PTFilterItem {
    public PTFilterItem(int i, java.lang.Object o, java.lang.Object o2, java.lang.Object o3, java.lang.String s, int i2, boolean b) {}
}
