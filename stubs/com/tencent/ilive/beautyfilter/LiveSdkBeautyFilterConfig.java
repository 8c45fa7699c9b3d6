package com.tencent.ilive.beautyfilter;

// Stand-in for the live SDK's class LiveSdkBeautyFilterConfig (not in the first commit).
public class LiveSdkBeautyFilterConfig {
    public static java.util.List<com.tencent.ilive.beautyfilter.PTFilterItemInfo> getFilterConfig(android.content.Context context) { return null; }
    public static java.util.List<com.tencent.ilive.beautyfilter.PTFilterItemInfo> getBeautyConfig(android.content.Context context) { return null; }
}
