package com.tencent.okweb.framework.core.adapter;

// Stand-in for the live SDK's class DefaultWebAdapterFactory (not in the first commit).
public class DefaultWebAdapterFactory {
    public static Object getWebAdapter(CharSequence charSequence) { return null; }
}
