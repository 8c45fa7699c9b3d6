package com.tencent.okweb.framework.core.client;

// Stand-in for the live SDK's class BaseWebClient (not in the first commit).
public class BaseWebClient {
    public void destroy() {}
    public Object getWebAdapter() { return null; }
    public void onCreate(android.view.ViewGroup viewGroup, android.view.ViewGroup viewGroup2) {}
    public Object getJsModuleProvider() { return null; }
    public Object registerLoadStateObserver(java.util.Observer observer) { return null; }
    public void loadUrl(String s) {}
    public Object getJsSender() { return null; }
    public Object mProxy;
    public Object mWebConfig;
    public Object mJSModuleRegistry;
    public Object mWebAdapter;
    public com.tencent.okweb.framework.core.ui.WebUiController mWebUiController;
    public String mUrl;
    public Object mBinding;
    public void buildBinding() {}
    public void loadUrl(String pUrl, java.util.List<com.tencent.okweb.framework.interceptor.Interceptor> pInterceptors) {}
    public Object setUrl(String s) { return null; }
    public void loadUrl(String pUrl, boolean pIsGameHead, java.util.List<com.tencent.okweb.framework.interceptor.Interceptor> pInterceptors) {}
    public void createWebAdapter(CharSequence charSequence) {}
}
