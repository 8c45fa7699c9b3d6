package com.tencent.okweb.framework.core.client;

// Stand-in for the live SDK's class BaseWebClient (not in the first commit).
public class BaseWebClient {
    public void destroy() {}
    public java.lang.Object getWebAdapter() { return null; }
    public void onCreate(android.view.ViewGroup viewGroup, android.view.ViewGroup viewGroup2) {}
    public java.lang.Object/*?*/ getJsModuleProvider() { return null; }
    public java.lang.Object/*?*/ registerLoadStateObserver(java.util.Observer observer) { return null; }
    public void loadUrl(java.lang.String s) {}
    public java.lang.Object/*?*/ getJsSender() { return null; }
}
