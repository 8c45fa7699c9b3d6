package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class PTFilterItem (not in the first commit).
public class PTFilterItem {
}
