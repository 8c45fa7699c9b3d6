package com.tencent.okweb.webview.manager;

// Stand-in for the live SDK's class WebViewManager (not in the first commit).
public class WebViewManager {
}
