/*
 * A WebClient that can load a page before it is shown and be parked in PreloadWebClientPool under
 * its webName. preloadUrl sets up the adapter, strategy, binding and JS modules without a parent
 * view; the builder later attaches the parent proxy and configs through the update methods.
 * loadUrl only starts a real load when the strategy reports that a reload is needed. Teardown is
 * split: onViewDestroy releases the UI side, while destroy releases the rest only if the strategy
 * allows it.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.DefaultWebAdapterFactory;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;

import java.util.List;

public class PreloadWebClient extends WebClient {

    private String mWebName;  //这个web的标识，用来做预加载的

    /**
     * A null config is replaced by defaults, leaving mWebName null; updateConfig can later take
     * the name from the first named config it receives.
     */
    public PreloadWebClient(IJSModuleRegistry registry, PreloadConfig config) {
        mJSModuleRegistry = registry;
        if(config == null) {
            config = PreloadConfig.getDefaultConfig();
        }
        mConfig = config;
        mWebName = config.webName;
    }

    @Override
    public void destroy() {
        if (mWebUiController != null) {
            mWebUiController.destroy();
            mWebUiController = null;
        }

        // The UI controller is always destroyed, but when the strategy's onDestroy returns false
        // the proxy, registry, views, binding, JS modules and callback map are left in place.
        boolean destroy = true;
        if (mStrategy != null) {
            destroy = mStrategy.onDestroy(mWebAdapter);
        }
        if (destroy) {

            if (mProxy != null) {
                mProxy.release();
            }
            mProxy = null;
            mJSModuleRegistry = null;
            mWebContainer = null;
            mRootView = null;
            mBinding = null;

            clearJsModule();
            if (mCallbackMap != null) {
                mCallbackMap.clear();
            }
            mCallbackMap = null;
        }
    }

    /**
     * The checks run in order: a strategy that needs no reload stops the call first, then an
     * unsafe URL or a missing network shows an error view instead of loading. Only after all of
     * them pass is the loading view shown and the strategy asked to load mUrl.
     */
    private void go(List<Interceptor> interceptors) {
        if (mStrategy == null || !mStrategy.needReload()) {
            OkWebLog.i("BaseWebClient","go(name):" + mWebName + ", begin load page, not need reload");
            return;
        }
        if (!mWebConfig.getUrlIsSafe()) {
            OkWebLog.i("BaseWebClient","go(name):" + mWebName + ", begin load page, not safe page");
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常, 请点击刷新");
            }
            return;
        }
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplicationContext())) {
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常，请点击刷新");
            }
            return;
        }
        if (mWebUiController != null) {
            mWebUiController.showLoading();
        }
        if (mStrategy != null) {
            mStrategy.go(mUrl, interceptors);
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, List<Interceptor> interceptors) {
        loadUrl(url, false, interceptors);
    }

    @Override
    public void loadUrl(String url, boolean force, final List<Interceptor> interceptors) {
        if (mStrategy == null || TextUtils.isEmpty(url)) {
            return;
        }

        setUrl(url);

        // Without force, an already loaded URL is skipped; with force the load state is reset and
        // go runs, though go still checks needReload itself.
        if (!force) { //如果不是强制go，需要检查是否需要重新loadUrl；
            if (!mStrategy.needReload()) {
                OkWebLog.i("BaseWebClient","loadUrl(name):" + mWebName + ", this url has load");
                return;
            }
            mStrategy.setLoadUrlState(false);
            go(interceptors);
        } else {
            mStrategy.setLoadUrlState(false);
            go(interceptors);
        }
    }

    public void onViewDestroy() {
        if (mWebUiController != null) {
            mWebUiController.destroy();
        }

        if (mStrategy != null) {
            mStrategy.onViewDestroy(mWebAdapter);
        }

        // The adapter is dropped only when the strategy asks for it; a kept adapter is reused by a
        // later preloadUrl, which creates one only when mWebAdapter is null.
        if (mStrategy != null && mStrategy.needSetWebAdapterNUllOnViewDestroy()) {
            mWebAdapter = null;
        }
    }

    /**
     * 通过外部设置的StrategyCreator创建出IStrategy，并预加载url；
     */
    public void preloadUrl(String url, @NonNull StrategyCreator creator) {
        if (null != mConfig && !mConfig.isNeedPreloadUrl) {
            OkWebLog.e("BaseWebClient","preloadUrl(name):" + mWebName + ", fail, isNeedPreloadUrl is false");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            OkWebLog.e("BaseWebClient","preloadUrl(name):" + mWebName + ", fail, url is null");
            return;
        }
        mUrl = url;
        mRNUrl = url;

        // An existing adapter is kept; otherwise the manager's factory builds one for the URL,
        // falling back to DefaultWebAdapterFactory when no factory is registered.
        if (mWebAdapter == null) {
            IFactory factory = OkWebManager.getInstance().getWebAdapterFactory();
            if (factory == null) {
                mWebAdapter = DefaultWebAdapterFactory.getWebAdapter(mUrl);
            } else {
                mWebAdapter = factory.getWebAdapter(mUrl);
            }
        }

        mStrategy = creator.getStrategy(mWebAdapter);
        mStrategy.init(isUseConcurrentLoad, mWebAdapter);
        mStrategy.createWebBean(false);

        mWebAdapter.setCallbackMap(mCallbackMap);
        mBinding = mWebAdapter.createBinding(mUrl);

        bindContent(true);
        IJsModuleProvider provider = initJsModule();
        // Without network the strategy, binding and JS modules are already set up, but the
        // strategy is never asked to preload.
        if (!OkWebNetUtil.isNetworkAvailable(OkWebManager.getInstance().getApplicationContext())) {
            OkWebLog.e("BaseWebClient","preloadUrl(name):" + mWebName + ", fail, network disconnect");
            return;
        }

        mStrategy.preloadUrl(mUrl, provider);
    }

    public void updateConfig(PreloadConfig config) {
        if (config == null) {
            OkWebLog.e("BaseWebClient","updateConfig(name):" + mWebName + "config is null, return");
            return;
        }

        // The first named config fixes mWebName; after that, a config with a different name,
        // including a null name, is refused, so a pooled client keeps its identity.
        if (mWebName == null) {
            mWebName = config.webName;
        }

        if (mWebName != null && !mWebName.equals(config.webName)) {//name不相同，不更新；
            OkWebLog.e("BaseWebClient","updateConfig(name):" + mWebName + "web name is not same, return");
            return;
        }
        mConfig = config;
        if (mStrategy != null) {
            mStrategy.update(config);
        }
    }

    public void updateJSModule(IJSModuleRegistry registry) {
        if (registry == null) {
            return;
        }
        mJSModuleRegistry = registry;
    }

    public void updateWebParentProxy(IWebParentProxy proxy) {
        // The given proxy is wrapped anew on each call, and a missing WebConfig falls back to the
        // default; an existing UI controller is rebuilt with that config and the current URL.
        mProxy = new WebParentProxy(proxy);
        mWebConfig = mProxy.getWebConfig();
        if (mWebConfig == null) {
            mWebConfig = WebConfig.getDefaultConfig();
        }

        if (mWebUiController != null) {
            mWebUiController = new WebUiController(mWebConfig, mUrl);
        }
    }
}
