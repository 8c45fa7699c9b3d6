package com.tencent.falco.utils;

// Stand-in for the live SDK's class KeyboardUtil (not in the first commit).
public class KeyboardUtil {
    public static void hideKeyboard(android.app.Activity activity) {}
    public static boolean isKeyboardShown(android.app.Activity activity) { return false; }
    public static void showKeyboard(android.content.Context context, android.widget.EditText editText) {}
}
