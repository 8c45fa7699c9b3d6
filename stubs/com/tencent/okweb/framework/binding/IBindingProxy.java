package com.tencent.okweb.framework.binding;

// Stand-in for the web framework's hooks a page gives the binding of its web view.
public interface IBindingProxy {
}
