package com.tencent.okweb.framework.core.adapter;

// Stand-in for the live SDK's class IFactory (not in the first commit).
public class IFactory {
    public java.lang.Object getWebAdapter(java.lang.CharSequence charSequence) { return null; }
}
