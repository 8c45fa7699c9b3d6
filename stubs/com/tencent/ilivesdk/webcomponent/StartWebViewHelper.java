package com.tencent.ilivesdk.webcomponent;

// Stand-in for the live SDK's class StartWebViewHelper (not in the first commit).
public class StartWebViewHelper {
}
