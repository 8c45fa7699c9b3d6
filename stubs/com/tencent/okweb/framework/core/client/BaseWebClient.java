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
    public java.lang.Object/*?*/ mProxy;
    public java.lang.Object/*?*/ mWebConfig;
    public java.lang.Object/*?*/ mJSModuleRegistry;
    public java.lang.Object/*?*/ mWebAdapter;
    public com.tencent.okweb.framework.core.ui.WebUiController mWebUiController;
    public String mUrl;
    public java.lang.Object/*?*/ mBinding;
    public void buildBinding() {}
    public void loadUrl(String pUrl, java.util.List<com.tencent.okweb.framework.interceptor.Interceptor> pInterceptors) {}
    public java.lang.Object/*?*/ setUrl(java.lang.String s) { return null; }
    public void loadUrl(String pUrl, boolean pIsGameHead, java.util.List<com.tencent.okweb.framework.interceptor.Interceptor> pInterceptors) {}
    public void createWebAdapter(java.lang.CharSequence charSequence) {}
}
