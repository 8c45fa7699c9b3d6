package com.tencent.okweb.webview.manager;

import com.tencent.okweb.framework.core.manager.IWebInstanceManager;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;

// Stand-in for the web framework's manager of web view instances: keeps the framework's configuration.
public class WebViewManager implements IWebInstanceManager {
    private OkWebConfiguration configuration;

    @Override
    public void init(OkWebConfiguration configuration) { this.configuration = configuration; }

    @Override
    public void destroy() { configuration = null; }
}
