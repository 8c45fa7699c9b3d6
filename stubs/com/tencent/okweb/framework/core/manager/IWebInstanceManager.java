package com.tencent.okweb.framework.core.manager;

// Stand-in for the web framework's manager of one kind of web instance.
public interface IWebInstanceManager {
    void init(OkWebConfiguration configuration);
    void destroy();
}
