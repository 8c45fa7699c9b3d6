package com.tencent.okweb.framework.binding;

// Stand-in for the live SDK's class IBindingProxy (not in the first commit).
public class IBindingProxy {
}
