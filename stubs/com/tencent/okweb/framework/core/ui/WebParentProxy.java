package com.tencent.okweb.framework.core.ui;

// Stand-in for the live SDK's class WebParentProxy (not in the first commit).
public class WebParentProxy {
    public void closeCurrentWebPage() {}
    public WebParentProxy(com.tencent.okweb.framework.core.ui.IWebParentProxy iWebParentProxy) {}
}
