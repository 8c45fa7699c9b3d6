package com.tencent.okweb.framework.core.client;

import android.view.ViewGroup;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.DefaultWebAdapterFactory;
import com.tencent.okweb.framework.core.adapter.IWebAdapter;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.interceptor.Interceptor;
import com.tencent.okweb.framework.jsmodule.IJSModuleRegistry;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

// Stand-in for the web framework's base of a web client: its URL, adapter, binding, config, UI controller and
// the observers of its loading state (0 start, 1 end, 2 fail).
public abstract class BaseWebClient {
    public WebParentProxy mProxy;
    public WebConfig mWebConfig;
    public IJSModuleRegistry mJSModuleRegistry;
    public IWebAdapter mWebAdapter;
    public WebUiController mWebUiController;
    public String mUrl;
    public String mRNUrl;
    public IBinding mBinding;
    public ViewGroup mWebContainer;
    public ViewGroup mRootView;
    public Map<String, String> mCallbackMap = new HashMap<>();
    private IJsModuleProvider jsModuleProvider;
    private IJsSender jsSender;
    private final Observable loadState = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public void onCreate(ViewGroup rootView, ViewGroup webContainer) {
        mRootView = rootView;
        mWebContainer = webContainer;
        if (mWebUiController == null) mWebUiController = new WebUiController(mWebConfig, mUrl);
    }

    public void createWebAdapter(String url) {
        mWebAdapter = DefaultWebAdapterFactory.getWebAdapter(url);
        if (mWebAdapter != null) mWebAdapter.setCallbackMap(mCallbackMap);
    }

    public void setUrl(String url) { mUrl = url; }
    public IWebAdapter getWebAdapter() { return mWebAdapter; }
    public WebConfig getWebConfig() { return mWebConfig; }
    public WebParentProxy getParentProxy() { return mProxy; }
    public IJsModuleProvider getJsModuleProvider() { return jsModuleProvider; }
    public IJsSender getJsSender() { return jsSender; }
    public void setJsSender(IJsSender sender) { jsSender = sender; }

    public IJsModuleProvider initJsModule() { return jsModuleProvider; }
    public void clearJsModule() { jsModuleProvider = null; }

    public void registerLoadStateObserver(Observer observer) { loadState.addObserver(observer); }
    public void notifyLoadState(int state) { loadState.notifyObservers(state); }

    public void showLoading() { if (mWebUiController != null) mWebUiController.showLoading(); }
    public void hideLoading() { if (mWebUiController != null) mWebUiController.hideLoading(); }
    public void showErrorView() { if (mWebUiController != null) mWebUiController.showErrorView(null); }

    public abstract void buildBinding();
    public abstract void loadUrl(String url);
    public abstract void loadUrl(String url, List<Interceptor> interceptors);
    public abstract void loadUrl(String url, boolean force, List<Interceptor> interceptors);

    public void destroy() {
        loadState.deleteObservers();
        mWebAdapter = null;
        mBinding = null;
    }
}
