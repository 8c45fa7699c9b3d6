package com.tencent.okweb.framework.loadstrategy;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.IWebAdapter;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;

import java.util.List;

// Stand-in for the web framework's base loading strategy: keeps its adapter and whether its URL is loaded; the
// loading itself is the web instance's.
public class BaseStrategy implements IStrategy {
    protected IWebAdapter webAdapter;
    protected boolean concurrentLoad;
    protected boolean urlLoaded;

    public void init(boolean concurrentLoad, IWebAdapter webAdapter) {
        this.concurrentLoad = concurrentLoad;
        this.webAdapter = webAdapter;
    }

    public void createWebBean(boolean preloadJsFrame) {}
    public boolean needRebindWebView() { return true; }
    public boolean needReload() { return !urlLoaded; }
    public void setLoadUrlState(boolean loaded) { urlLoaded = loaded; }
    public boolean needSetWebAdapterNUllOnViewDestroy() { return true; }
    public void update(PreloadConfig config) {}
    public void go(String url, List<Interceptor> interceptors) { urlLoaded = true; }
    public void preloadUrl(String url, IJsModuleProvider provider) { urlLoaded = true; }
    public boolean onDestroy(IWebAdapter adapter) { return true; }
    public void onViewDestroy(IWebAdapter adapter) {}
}
