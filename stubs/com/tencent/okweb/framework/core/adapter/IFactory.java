package com.tencent.okweb.framework.core.adapter;

// Stand-in for the live SDK's class IFactory (not in the first commit).
public class IFactory {
    public Object getWebAdapter(CharSequence charSequence) { return null; }
}
