/*
 * Collects the URL, parent proxy, preload config, JS module registry, load flags and creator
 * objects for a preloaded web client, then applies them to a client taken from the manager's pool
 * or to a new one. Both build methods push the settings in the same order: parent proxy first,
 * then config and JS modules, the load flags, adapter creation for the URL, the binding proxy
 * creator and strategy creator, and buildBinding last, after everything else is set. The two forms
 * differ only in where the client comes from and whether it is returned.
 */
package com.tencent.okweb.framework.core.client;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;

public class PreloadWebBuilder {
    private String mUrl;
    private IWebParentProxy mWebParentProxy;
    private PreloadConfig mPreloadConfig;
    private BindingProxyCreator mBindingProxyCreator;
    private IJSModuleRegistry mJSModuleRegistry;
    /**
     * Both load options default to true, so they stay on unless switched off with
     * enableConcurrentLoad or enablePreloadJsFrame.
     */
    private boolean isEnableConcurrentLoad = true;
    private boolean isEnablePreloadJsFrame = true;
    private StrategyCreator mStrategyCreator;
    private static final String TAG = "PreloadWebBuilder";

    private PreloadWebBuilder(String url, IWebParentProxy proxy) {
        this.mUrl = url;
        this.mWebParentProxy = proxy;
    }

    public static PreloadWebBuilder with(@NonNull String url, @NonNull IWebParentProxy proxy) {
        return new PreloadWebBuilder(url, proxy);
    }

    public PreloadWebClient build() {
        // With a named config the pool hands back a client preloaded under that name and removes
        // it from the pool; otherwise it makes a new client.
        PreloadWebClient client = OkWebManager.getInstance().getPreloadWebClientPool().getPreloadWebClient(mPreloadConfig);
        if (client == null) {
            OkWebLog.e(TAG,"build(0 params): client is null, return");
            return null;
        }
        client.updateWebParentProxy(mWebParentProxy);
        client.updateConfig(mPreloadConfig);
        client.updateJSModule(mJSModuleRegistry);
        client.setUseConcurrentLoad(isEnableConcurrentLoad);
        client.setUseLoadJsFrame(isEnablePreloadJsFrame);
        client.createWebAdapter(mUrl);
        client.setBindingProxyCreator(mBindingProxyCreator);
        client.setStrategyCreator(mStrategyCreator);
        client.buildBinding();
        return client;
    }

    /**
     * 使用并发load方式，默认使用；
     */
    public PreloadWebBuilder enableConcurrentLoad(boolean enable) {
        this.isEnableConcurrentLoad = enable;
        return this;
    }

    /**
     * 预加载JsFrame，默认使用；
     */
    public PreloadWebBuilder enablePreloadJsFrame(boolean enable) {
        this.isEnablePreloadJsFrame = enable;
        return this;
    }

    /**
     * 注入BindingProxy的创建器；
     */
    public PreloadWebBuilder setBindingProxyCreator(BindingProxyCreator creator) {
        this.mBindingProxyCreator = creator;
        return this;
    }

    public PreloadWebBuilder setJSModuleRegistry(IJSModuleRegistry registry) {
        this.mJSModuleRegistry = registry;
        return this;
    }

    /**
     * A null config makes the pool create a client that is not pooled, and makes the client's
     * updateConfig return without changes.
     */
    public PreloadWebBuilder setPreloadConfig(PreloadConfig config) {
        mPreloadConfig = config;
        return this;
    }

    public PreloadWebBuilder setStrategyCreator(StrategyCreator creator) {
        this.mStrategyCreator = creator;
        return this;
    }

    /**
     * 传入的client为空时，调用 getPreloadWebClient() 来获取client，
     * 判断不为空之后，将参数注入到client里面去；
     */
    public void build(PreloadWebClient client) {
        if (client == null) {
            OkWebLog.i(TAG,"build(1 params): client is null, get it");
            client = OkWebManager.getInstance().getPreloadWebClientPool().getPreloadWebClient(mPreloadConfig);
        }
        if (client == null) {
            OkWebLog.i(TAG,"build(1 params): client is null, return");
            return;
        }
        client.updateWebParentProxy(mWebParentProxy);
        client.updateConfig(mPreloadConfig);
        client.updateJSModule(mJSModuleRegistry);
        client.setUseConcurrentLoad(isEnableConcurrentLoad);
        client.setUseLoadJsFrame(isEnablePreloadJsFrame);
        client.createWebAdapter(mUrl);
        client.setBindingProxyCreator(mBindingProxyCreator);
        client.setStrategyCreator(mStrategyCreator);
        client.buildBinding();
    }
}
