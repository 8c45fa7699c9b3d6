/*
 * Collects the settings for one web page and turns them into a WebClient. with() fixes the URL and
 * parent proxy, the chained setters store optional flags and creators, and build() hands all of
 * them to a new client and builds its binding. The returned client has not loaded anything yet.
 */
package com.tencent.okweb.framework.core.client;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;

/**
 * Web autonomous Builder
 */
public class WebBuilder {

    private String mUrl;
    private IWebParentProxy mWebParentProxy;

    // concurrent load
    private boolean isEnableConcurrentLoad = true;
    // preload js frame
    private boolean isEnablePreloadJsFrame = true;

    private BindingProxyCreator mBindingProxyCreator;
    private IJSModuleRegistry mJSModuleRegistry;
    private StrategyCreator mStrategyCreator;


    private WebBuilder(String pUrl, IWebParentProxy webParentProxy) {
        mUrl = pUrl;
        mWebParentProxy = webParentProxy;
    }

    /**
     * This is the only way to get a builder, because the constructor is private. Concurrent load
     * and JS frame preloading both start enabled.
     */
    public static WebBuilder with(@NonNull String url, @NonNull IWebParentProxy proxy) {
        return new WebBuilder(url, proxy);
    }

    /**
     * create WebClient instance
     */
    public BaseWebClient build() {
        WebClient client = new WebClient(mWebParentProxy, mJSModuleRegistry);
        // The adapter must exist before buildBinding. The setters below must also run first,
        // because buildBinding reads both creators and both flags when it picks and initialises
        // the load strategy.
        client.createWebAdapter(mUrl);
        client.setUseConcurrentLoad(isEnableConcurrentLoad);
        client.setUseLoadJsFrame(isEnablePreloadJsFrame);
        // Creators left unset stay null. A null binding-proxy creator binds a null proxy, and a
        // null strategy creator makes the client fall back to a NormalStrategy.
        client.setBindingProxyCreator(mBindingProxyCreator);
        client.setStrategyCreator(mStrategyCreator);
        client.buildBinding(); // buildBinding, need user call loadUrl.
        return client;
    }

    /**
     *
     * @param pEnableConcurrentLoad allow concurrent load webView, default true
     */
    public WebBuilder enableConcurrentLoad(boolean pEnableConcurrentLoad) {
        isEnableConcurrentLoad = pEnableConcurrentLoad;
        return this;
    }

    public WebBuilder enablePreloadJsFrame(boolean pEnablePreloadJsFrame) {
        isEnablePreloadJsFrame = pEnablePreloadJsFrame;
        return this;
    }

    public WebBuilder setBindingProxyCreator(BindingProxyCreator bindingProxyCreator) {
        mBindingProxyCreator = bindingProxyCreator;
        return this;
    }

    public WebBuilder setJSModuleRegistry(IJSModuleRegistry JSModuleRegistry) {
        mJSModuleRegistry = JSModuleRegistry;
        return this;
    }

    public WebBuilder setStrategyCreator(StrategyCreator strategyCreator) {
        mStrategyCreator = strategyCreator;
        return this;
    }

}
