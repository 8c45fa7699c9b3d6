package com.tencent.okweb.webview.adapter;

// Stand-in for the live SDK's interface WebViewAdapter (not in the first commit).
public interface WebViewAdapter {
}
