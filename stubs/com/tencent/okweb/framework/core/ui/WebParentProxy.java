package com.tencent.okweb.framework.core.ui;

import com.tencent.okweb.framework.config.WebConfig;

// Stand-in for the web framework's holder of a page's parent proxy; released when the client goes.
public class WebParentProxy {
    private IWebParentProxy proxy;

    public WebParentProxy(IWebParentProxy proxy) {
        this.proxy = proxy;
    }

    public WebConfig getWebConfig() {
        return proxy == null ? null : proxy.createWebConfig();
    }

    public void closeCurrentWebPage() {
        if (proxy != null) proxy.closeCurrentPage();
    }

    public void release() {
        proxy = null;
    }
}
