package com.tencent.okweb.framework.binding;

import com.tencent.okweb.framework.loadstrategy.BaseStrategy;

// Stand-in for the web framework's binding of a web instance into a page.
public interface IBinding {
    void bindWebInstance(BaseStrategy strategy, boolean webViewTransparent);
    void bindProxy(IBindingProxy proxy);
}
