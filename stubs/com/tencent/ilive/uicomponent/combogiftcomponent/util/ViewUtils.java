package com.tencent.ilive.uicomponent.combogiftcomponent.util;

// Stand-in for the live SDK's class ViewUtils (not in the first commit).
public class ViewUtils {
    public static void reset(Object comboGiftAnimater) {}
    public static android.graphics.Typeface getTypeface(android.content.Context context, String s) { return null; }
}
