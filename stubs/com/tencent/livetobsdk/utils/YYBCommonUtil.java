package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class YYBCommonUtil (not in the first commit).
public class YYBCommonUtil {
    public static boolean lanuchApp(String s, Object o, android.content.Context context) { return false; }
    public static boolean startActivity(String s, android.os.Bundle bundle, android.content.Context context) { return false; }
    public static int getAndroidSDKVersion() { return 0; }
    public static boolean isSupportMultiTouch() { return false; }
}
