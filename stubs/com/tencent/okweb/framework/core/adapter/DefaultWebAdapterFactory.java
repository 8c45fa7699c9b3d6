package com.tencent.okweb.framework.core.adapter;

// Stand-in for the web framework's default adapter factory: the web view adapter is the framework's own, so none
// is made here.
public class DefaultWebAdapterFactory {
    public static IWebAdapter getWebAdapter(String url) {
        return null;
    }
}
