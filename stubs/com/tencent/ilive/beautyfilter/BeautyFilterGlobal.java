package com.tencent.ilive.beautyfilter;

// Stand-in for the live SDK's class BeautyFilterGlobal (not in the first commit).
public class BeautyFilterGlobal {
    public static void init(android.content.Context context) {}
}
