/*
 * Hosts a pull-to-refresh web page inside a fragment and keeps its URL, error view and
 * page-visibility callbacks in step with the fragment lifecycle. A URL given to setUrl is tagged
 * with a preload parameter, checked against a whitelist and rewritten by NetProxyManager before
 * any load. onCreateView builds the web view first and only then inflates the layout and wires the
 * refresh, error and status-bar views around it. Load callbacks and reportStart/reportStop share
 * the resumed2 and pendingReload flags, so a page that finishes loading while the fragment is
 * hidden is told it is shown on the next resume.
 */
package com.qq.ac.android.view.fragment.channel

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.WebPermissionController
import com.qq.ac.android.library.manager.NetProxyManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshLayout
import com.qq.ac.android.view.fragment.FragmentWebView
import com.qq.ac.android.view.fragment.IWebState
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.tencent.smtt.sdk.WebView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RefreshAndCacheWebFragment : ComicBaseFragment(), PageStateView.PageStateClickListener {
    private var rootView: View? = null
    private var fragmentWebView: FragmentWebView? = null
    private var webView: WebView? = null
    private var webViewContainer: RelativeLayout? = null
    private var pageStateView: PageStateView? = null
    private var topSystemLayout: View? = null

    private lateinit var mUrl: String
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    /**
     * When set, the next transition to resumed skips notifyResume; reportStart then clears it.
     */
    private var needsReload: Boolean = false

    /**
     * True between reportStart and reportStop; decides whether a finished load may notify the page
     * right away.
     */
    private var resumed2: Boolean = false
    /**
     * Set when a load finishes while not resumed, so reportStart injects the page-show call later;
     * a new load start clears it.
     */
    private var pendingReload: Boolean = false
    private var hideTopLayout: Boolean = true
    /**
     * Passed to FragmentWebView.create on each initWebView, so it must be set before onCreateView
     * to take effect.
     */
    private var webMode: Int = 1

    private val preloadParamName = "ac_preloadPage"
    private var refreshLayout: RefreshLayout? = null
    private var firstLoad: Boolean = true
    /**
     * Parent of the delayed reload coroutines, so onDestroy can cancel them without touching
     * GlobalScope itself.
     */
    private val reloadJobs = SupervisorJob()

    /**
     * 设置网页加载模式
     * @param mode
     */
    fun setWebMode(mode: Int) {
        webMode = mode
    }

    /**
     * The error view is shown at once when offline, while the delayed load is still queued and
     * runs anyway.
     */
    fun setUrlAndReload(url: String) {
        setUrl(url)

        GlobalScope.launch(Dispatchers.Main + reloadJobs) {
            //延迟300ms后重新加载
            delay(300L)
            // Reads mUrl when the delay ends, so a later setUrl within the 300 ms replaces the URL
            // that gets loaded.
            webView?.loadUrl(this@RefreshAndCacheWebFragment.mUrl)
        }

        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            showError()
        }
    }

    fun setUrl(url: String) {
        this.mUrl = url

        appendPreloadParam()
        normalizeUrl()
    }

    private fun appendPreloadParam() {
        if (!this.mUrl.contains(preloadParamName)) {
            this.mUrl += if (this.mUrl.contains("?")) "&" else "?"
            this.mUrl += "$preloadParamName=2"
        }
    }

    /**
     * With the debug switch on, both the whitelist fallback and the proxy rewrite are skipped and
     * the URL is kept as set.
     */
    private fun normalizeUrl() {
        if (SharedPreferencesUtil.isAvgDebugSwitch()) {
            return
        }

        if (StringUtil.isEmptyOrNullString(mUrl)) {
            return
        }

        //不在白名单内的地址回退到首页
        val host = Uri.parse(mUrl).host
        if (!WebPermissionController.isUrlAllowed(mUrl, host)
                && (host == null || (!host.startsWith("http://")
                && !host.startsWith("https://")))) {
            // A rejected URL loses its query, including the preload parameter added earlier.
            mUrl = "https://home.example"
        }

        //处理webview url
        mUrl = NetProxyManager.rewriteUrl(mUrl).toString()
    }

    fun setPaddingTop(paddingTop: Int) {
        this.paddingTop = paddingTop
    }

    fun setPaddingTopDefault(defaultPadding: Int) {
        this.paddingTop = defaultPadding
    }

    fun setPaddingBottom(paddingBottom: Int) {
        this.paddingBottom = paddingBottom
    }

    fun setNeedsReload(needsReload: Boolean) {
        this.needsReload = needsReload
    }

    /**
     * Reloads the current mUrl, not the web view's last page.
     */
    override fun onRetry() {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            showError()
        } else {
            webView?.loadUrl(mUrl)
        }
    }

    private fun initWebView() {
        System.currentTimeMillis()

        // Frees the previous wrapper before replacing it, so a recreated view does not keep two
        // live web views.
        fragmentWebView?.release()
        fragmentWebView = FragmentWebView.create(this, webMode)
        webView = fragmentWebView?.createWebView(object : IWebState {
            override fun onLoadStart() {
                // A new load supersedes any show notification still waiting from an earlier load.
                pendingReload = false

                hideErrorIfConnected()
                refreshLayout?.stopRefresh()
            }

            override fun onLoadFinish() {
                // Only a visible fragment tells the page it is shown; otherwise the call waits for
                // reportStart.
                if (resumed2) {
                    injectWebInterface()
                } else {
                    pendingReload = true
                }
            }

            override fun onLoadError() {
                showError()
            }
        }, requireActivity(), mUrl)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ComicApplication.initialized && SharedPreferencesUtil.isAvgDebugSwitch()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
        // Loads before the layout exists; initViews attaches this same web view afterwards.
        fragmentWebView?.loadUrl(mUrl)
    }

    private fun hideErrorIfConnected() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            pageStateView?.hideAll()
        }
    }

    /**
     * Needs rootView inflated and webView created, else every lookup and the addView call silently
     * do nothing.
     */
    protected fun initViews() {
        refreshLayout = rootView?.findViewById(R.id.refresh_layout)
        webViewContainer = rootView?.findViewById(R.id.webview_container)
        pageStateView = rootView?.findViewById(R.id.page_state)
        pageStateView?.setPageStateClickListener(this)

        // 初始化 top_system_layout 高度
        topSystemLayout = rootView?.findViewById(R.id.top_system_layout)
        val layoutParams = topSystemLayout?.layoutParams
        // Sizes the spacer to the status bar whether or not it is shown.
        layoutParams?.height = BarUtils.getStatusBarHeight(activity)
        topSystemLayout?.layoutParams = layoutParams

        if (hideTopLayout) {
            topSystemLayout?.visibility = View.GONE
        } else {
            topSystemLayout?.visibility = View.VISIBLE
        }

        // Index 0 puts the web view beneath the container's other children so they draw on top.
        webViewContainer?.addView(webView, 0)

        refreshLayout?.setRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (NetWorkManager.getInstance().isNetworkAvailable()) {
                    webView?.reload()
                } else {
                    showError()
                }
            }
        })
        refreshLayout?.setOnChildScrollUpCallback(object : RefreshLayout.OnChildScrollUpCallback {
            override fun canChildScrollUp(): Boolean {
                // A direction of -1 asks whether the page can still scroll up; pull-to-refresh
                // starts only when it is at the top.
                return webView?.canScrollVertically(-1) ?: false
            }
        })
        refreshLayout?.refreshEnabled = true

        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            showError()
        }
    }

    /**
     * initWebView must run before initViews, since initViews adds webView to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initWebView()

        rootView = inflater.inflate(R.layout.fragment_web_home, container, false)
        rootView?.setPadding(0, paddingTop, 0, paddingBottom)

        initViews()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    private fun injectWebInterface() {
        WebInterfaceHelper.notifyPageShow(webView)
    }

    /**
     * notifyResume is sent only on a resume after the first, when the app did not go to the
     * background and no reload was requested; firstLoad and needsReload are cleared only on the
     * switch from paused to resumed.
     */
    override fun reportStart() {
        super.reportStart()
        webView?.onResume()

        if (!resumed2) {
            if (!firstLoad && !SplashLifecycle.wentToBackground && !needsReload) {
                WebInterfaceHelper.notifyResume(webView, this.hashCode())
            }
            firstLoad = false
            needsReload = false
        }

        resumed2 = true

        // Delivers the show notification held back by onLoadFinish while paused.
        if (pendingReload) {
            injectWebInterface()
            pendingReload = false
        }
    }

    override fun reportStop() {
        super.reportStop()
        webView?.onPause()

        resumed2 = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hybridePage(data: HybridePageEvent) {
        WebInterfaceHelper.dispatchPageEvent(webView, data, this.hashCode())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a queued delayed reload from touching a released web view.
        reloadJobs.cancelChildren()
        fragmentWebView?.release()
        fragmentWebView = null
    }

    override fun onDestroyView() {
        // Unregisters here because onCreateView registers, so each created view pairs with one
        // subscription.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    private fun showError() {
        pageStateView?.showError(false)
    }

    fun setHideTopLayout(hide: Boolean) {
        this.hideTopLayout = hide
    }
}
