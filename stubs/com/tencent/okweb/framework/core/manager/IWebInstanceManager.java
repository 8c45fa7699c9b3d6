package com.tencent.okweb.framework.core.manager;

// Stand-in for the live SDK's class IWebInstanceManager (not in the first commit).
public class IWebInstanceManager {
    public void destroy() {}
    public void init(com.tencent.okweb.framework.core.manager.OkWebConfiguration okWebConfiguration) {}
}
