package com.tencent.okweb.framework.binding;

// Stand-in for the live SDK's class BindingProxyCreator (not in the first commit).
public class BindingProxyCreator {
    public com.tencent.okweb.framework.binding.IBindingProxy getBindingProxy(Object mWebAdapter) { return null; }
}
