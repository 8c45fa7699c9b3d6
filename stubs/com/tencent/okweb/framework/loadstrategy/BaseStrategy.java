package com.tencent.okweb.framework.loadstrategy;

// Stand-in for the live SDK's class BaseStrategy (not in the first commit).
public class BaseStrategy {
    public void createWebBean(boolean b) {}
    public boolean needRebindWebView() { return false; }
    public boolean needReload() { return false; }
    public void setLoadUrlState(boolean b) {}
    public boolean needSetWebAdapterNUllOnViewDestroy() { return false; }
    public void update(com.tencent.okweb.framework.config.PreloadConfig preloadConfig) {}
    public void go(CharSequence charSequence, java.util.List<com.tencent.okweb.framework.interceptor.Interceptor> list) {}
    public Object init(boolean b, Object o) { return null; }
    public void onDestroy(Object o) {}
    public void onViewDestroy(Object o) {}
    public void preloadUrl(CharSequence charSequence, com.tencent.okweb.framework.jsmodule.IJsModuleProvider iJsModuleProvider) {}
}
