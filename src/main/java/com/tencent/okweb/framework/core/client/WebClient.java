/*
 * Drives one web page through setup and loading. buildBinding creates the adapter and binding,
 * resolves a load strategy, and attaches content and the JS module provider. loadUrl stores the
 * URL and runs a chain of checks before passing it, with any interceptors, to that strategy. The
 * URL, adapter, binding, UI controller and web config are inherited from BaseWebClient and shared
 * by these steps. buildBinding has to run before loadUrl, since only it sets mStrategy, and
 * destroy tears down the UI controller and strategy before the base class.
 */
package com.tencent.okweb.framework.core.client;

import android.text.TextUtils;

import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.BaseStrategy;
import com.tencent.okweb.framework.loadstrategy.IStrategy;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.utils.OkWebNetUtil;
import com.tencent.okweb.webview.strategy.NormalStrategy;

import java.util.List;

/**
 * Web Autonomous client.
 */
public class WebClient extends BaseWebClient {

    /**
     * whether use concurrent load
     */
    public boolean isUseConcurrentLoad = true;

    /**
     * whether use load js frame instantly
     */
    private boolean isUseLoadJsFrame = true;

    public BaseStrategy mStrategy;

    public PreloadConfig mConfig;

    private BindingProxyCreator mBindingProxyCreator;

    private StrategyCreator mStrategyCreator;

    public WebClient() {
    }

    public WebClient(IWebParentProxy pWebParentProxy, IJSModuleRegistry pJSModuleRegistry) {
        mConfig = PreloadConfig.getDefaultConfig();
        mProxy = new WebParentProxy(pWebParentProxy);
        // The parent's web config is used when it has one. The default config is used only when
        // the parent returns none, so mWebConfig is never null after this constructor.
        mWebConfig = mProxy.getWebConfig();
        if (mWebConfig == null) {
            mWebConfig = WebConfig.getDefaultConfig();
        }
        mJSModuleRegistry = pJSModuleRegistry;
    }

    /**
     * Returns null when no creator was set. The adapter is cast to BaseWebAdapter, so a creator
     * needs an adapter of that type.
     */
    private IBindingProxy geBindingProxy() {
        if (mBindingProxyCreator != null) {
            return mBindingProxyCreator.getBindingProxy((BaseWebAdapter) mWebAdapter);
        }
        return null;
    }

    /**
     * The checks run in order, and any failure stops the load. An unsafe URL flag or no network
     * shows the error view, while an empty URL returns silently with no feedback. Only after all
     * checks pass is the loading view shown and the strategy started.
     */
    private void go(List<Interceptor> pInterceptors) {
        if (!mWebConfig.getUrlIsSafe()) {
            if (mWebUiController != null) {
                mWebUiController.showErrorView("网络异常，请点击刷新");
            }
            return;
        }

        if (TextUtils.isEmpty(mUrl)) {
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
            mStrategy.go(mUrl, pInterceptors);
        }
    }


    /**
     * Strategy choice falls through three steps: keep one already set, else ask the creator with
     * the adapter, else build a NormalStrategy for mUrl. init then runs with the concurrent-load
     * flag and the adapter before createWebBean receives the JS frame flag.
     */
    private void initBindingInner() {
        if (mStrategy == null && mStrategyCreator != null) {
            OkWebLog.i("BaseWebClient", "initBindingInner: mStrategy is null, just create it");
            mStrategy = mStrategyCreator.getStrategy(mWebAdapter);
        }
        if (mStrategy == null) {
            OkWebLog.e("BaseWebClient", "initBindingInner: get mStrategy fail, just use normal strategy");
            mStrategy = new NormalStrategy(null, mUrl);
        }

        mStrategy.init(isUseConcurrentLoad, mWebAdapter);
        mStrategy.createWebBean(isUseLoadJsFrame);

        // Both branches end by binding the JS module provider. Only a strategy that needs its web
        // view rebound first gets content bound with the configured transparency.
        if (!mStrategy.needRebindWebView()) {
            if (mWebAdapter != null) {
                mWebAdapter.bindJSModuleProvider(getJsModuleProvider());
            }
            return;
        }

        bindContent(mWebConfig.getWebViewTransparent());

        if (mWebAdapter != null) {
            mWebAdapter.bindJSModuleProvider(getJsModuleProvider());
        }

    }

    public final void bindContent(boolean pWebViewTransparent) {
        // Does nothing until buildBinding has created mBinding.
        if(mBinding == null) {
            return;
        }
        mBinding.bindWebInstance(mStrategy, pWebViewTransparent);
    }

    @Override
    public final void buildBinding() {
        if (mWebAdapter == null) {
            createWebAdapter(mUrl);
        }
        // mBinding and its proxy must be set before initBindingInner, because bindContent returns
        // early while mBinding is null.
        mBinding = mWebAdapter.createBinding(mUrl);
        mBinding.bindProxy(geBindingProxy());
        initBindingInner();
    }

    @Override
    public void destroy() {
        // The controller and strategy are nulled after teardown, so a later load skips both. The
        // strategy receives the adapter before super.destroy runs.
        if (mWebUiController != null) {
            mWebUiController.destroy();
            mWebUiController = null;
        }

        if (mStrategy != null) {
            mStrategy.onDestroy(mWebAdapter);
            mStrategy = null;
        }

        super.destroy();
    }

    @Override
    public void loadUrl(String pUrl) {
        // A null interceptor list is passed through to the strategy unchanged.
        loadUrl(pUrl, null);
    }

    @Override
    public void loadUrl(String pUrl, List<Interceptor> pInterceptors) {
        // The URL is stored first because go reads mUrl for its empty check and for the load
        // itself.
        setUrl(pUrl);
        go(pInterceptors);
    }

    @Override
    public void loadUrl(String pUrl, boolean pIsGameHead, List<Interceptor> pInterceptors) {
        loadUrl(pUrl, pInterceptors);
    }

    public final void setBindingProxyCreator(BindingProxyCreator pBindingProxyCreator) {
        mBindingProxyCreator = pBindingProxyCreator;
    }

    public final void setStrategyCreator(StrategyCreator pStrategyCreator) {
        mStrategyCreator = pStrategyCreator;
    }

    /**
     * set whether loads use concurrent load
     */
    public final void setUseConcurrentLoad(boolean pUseConcurrentLoad) {
        isUseConcurrentLoad = pUseConcurrentLoad;
    }

    public final void setUseLoadJsFrame(boolean pUseLoadJsFrame) {
        isUseLoadJsFrame = pUseLoadJsFrame;
    }
}
