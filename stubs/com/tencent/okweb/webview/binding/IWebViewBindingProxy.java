package com.tencent.okweb.webview.binding;

// Stand-in for the live SDK's class IWebViewBindingProxy (not in the first commit).
public class IWebViewBindingProxy {
    public com.tencent.okweb.framework.widget.IWebRefreshParent createRefreshLayout() { return null; }
    public void initWebViewExtra(com.tencent.okweb.webview.BaseWebView mWebView) {}
}
