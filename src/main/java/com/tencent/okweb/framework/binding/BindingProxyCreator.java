package com.tencent.okweb.framework.binding;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;

/**
 * Gives the binding of a web adapter the page's hooks (the web framework's class, kept beside BaseWebAdapter
 * because it names it).
 */
public interface BindingProxyCreator {
    IBindingProxy getBindingProxy(BaseWebAdapter webAdapter);
}
