package com.tencent.okweb.webview.binding;

import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.webview.BaseWebView;

// Stand-in for the web framework's page hooks of a web view binding: the refresh layout and extra web view set-up.
public interface IWebViewBindingProxy extends IBindingProxy {
    IWebRefreshParent createRefreshLayout();
    void initWebViewExtra(BaseWebView webView);
}
