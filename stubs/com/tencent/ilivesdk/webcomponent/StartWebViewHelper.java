package com.tencent.ilivesdk.webcomponent;

// Stand-in for the live SDK's class StartWebViewHelper (not in the first commit).
public class StartWebViewHelper {
    public static void startInnerWebView(android.content.Context context, android.content.Intent intent) {}
}
