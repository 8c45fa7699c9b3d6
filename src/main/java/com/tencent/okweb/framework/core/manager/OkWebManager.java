/*
 * Process-wide registry for the web framework. A single instance holds web instance managers by
 * type name, the preload client pool, offline packages and cookie handling. init must run once
 * with a configuration before the accessors that read it, and later calls are ignored. The static
 * with methods only hand back builders and need no init.
 */
package com.tencent.okweb.framework.core.manager;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.okweb.cookie.OkWebCookie;
import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.core.adapter.IFactory;
import com.tencent.okweb.framework.core.client.PreloadWebBuilder;
import com.tencent.okweb.framework.core.client.PreloadWebClientPool;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.IJsModuleProviderCreator;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.offline.OfflinePackageManager;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebLog;
import com.tencent.okweb.webview.manager.WebViewManager;

import java.util.HashMap;
import java.util.Map;

/**
 * OkWeb manager
 */
public class OkWebManager {

	private static final String TAG = "OkWebManager";

	public static final String TYPE_WEBVIEW = "WebView";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static OkWebManager mInstance = new OkWebManager();

	private HashMap<String, IWebInstanceManager> mManagerMap;

	private boolean isInit = false;

	private PreloadWebClientPool mPreloadWebClientPool;

	private OkWebConfiguration mConfiguration;

	private OkWebCookie mOkWebCookie;

	private OfflinePackageManager mOfflinePackageManager;


	private OkWebManager() {
		mManagerMap = new HashMap<>();
		// A WebViewManager is registered under TYPE_WEBVIEW even before init. A configuration map
		// entry with the same key replaces it.
		mManagerMap.put(TYPE_WEBVIEW, new WebViewManager());
	}

	public static OkWebManager getInstance() {
		return mInstance;
	}

	public static PreloadWebBuilder withPreloadWebClient(String pUrl, IWebParentProxy pWebParentProxy) {
		return PreloadWebBuilder.with(pUrl, pWebParentProxy);
	}

	public static WebBuilder withWebClient(@NonNull String pUrl, @NonNull IWebParentProxy pWebParentProxy) {
		return WebBuilder.with(pUrl, pWebParentProxy);
	}

	public void destroy() {
		// Every registered manager is destroyed before the pool is cleared. isInit stays set, so a
		// later init call still returns early.
		for (IWebInstanceManager manager : mManagerMap.values()) {
			manager.destroy();
		}

		if (mPreloadWebClientPool != null) {
			mPreloadWebClientPool.clear();
		}

	}


	public Application getApplication() {
		// Throws NullPointerException if called before init, since mConfiguration is only set
		// there. The same holds for the other getters that read mConfiguration, apart from the SDK
		// version pair.
		return mConfiguration.mApplication;
	}

	public Context getApplicationContext() {
		return mConfiguration.mApplication.getApplicationContext();
	}

	public IJsModuleProviderCreator getJsModuleProviderCreator() {
		return mConfiguration.mJsModuleProviderCreator;
	}

	public OfflinePackageManager getOfflinePackageManager() {
		return mOfflinePackageManager;
	}

	public OkWebCookie getOkWebCookie() {
		return mOkWebCookie;
	}

	public PreloadWebClientPool getPreloadWebClientPool() {
		return mPreloadWebClientPool;
	}

	public int getSdkVersionCode() {
		// Falls back to fixed built-in values while no configuration is set.
		return (mConfiguration != null) ? mConfiguration.mSdkVersionCode : 10805;
	}

	public String getSdkVersionName() {
		return (mConfiguration != null) ? mConfiguration.mSdkVersionName : "1.8.5.139";

	}

	public IFactory getWebAdapterFactory() {
		return mConfiguration.mFactory;
	}

	public IWebInstanceManager getWebInstanceManager(String pType) {
		// A null type, or a type with no registered manager, yields null.
		if (pType == null) {
			return null;
		}
		return mManagerMap.get(pType);
	}

	public void init(@NonNull OkWebConfiguration pConfiguration) {
		OkWebLog.i(TAG, "OkWebManager: call init, isInit is " + isInit);
		if (isInit) {
			return;
		}
		OkWebLog.i(TAG, "OkWebManager init, run");
		isInit = true;

		mConfiguration = pConfiguration;

		OkWebThread.init();

		HashMap<String, IWebInstanceManager> managerMap = mConfiguration.mManagerMap;
		// Configured managers are merged in before the loop below. Each of them, plus the default
		// one, is then initialised with the same configuration.
		for (Map.Entry<String, IWebInstanceManager> entry : managerMap.entrySet()) {
			mManagerMap.put(entry.getKey(), entry.getValue());
		}

		for (IWebInstanceManager manager : mManagerMap.values()) {
			manager.init(pConfiguration);
		}

		// The pool is created only here, so preload and destroy skip it until init has run.
		mPreloadWebClientPool = new PreloadWebClientPool();
		mOfflinePackageManager = new OfflinePackageManager(mConfiguration.mOffline);
		mOfflinePackageManager.init();
		mOkWebCookie = new OkWebCookie(mConfiguration.mCookie);
		OkWebLog.i(TAG, "OkWebManager init, run end");
	}

	public void preload(StrategyCreator pStrategyCreator, PreloadConfig pPreloadConfig, String pUrl) {
		if (mPreloadWebClientPool != null) {
			mPreloadWebClientPool.preload(pStrategyCreator, pPreloadConfig, pUrl);
		}
	}

}
