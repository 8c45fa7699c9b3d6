/*
 * Shows a web page in a WebView and reports how long each loading phase takes through
 * WeexInitManager.reportTime. It also relays HybridePageEvent bus events into the page. From
 * onCreate until onDestroy, each fragment is subscribed to the EventBus and listed in a static
 * SparseArray keyed by its hashCode. onCreateView builds the WebView through FragmentWebView,
 * using an IWebState callback that hides the loading view, records the HTML load time or shows the
 * error state. Timing reports run create_instance, load_html, dom_ready, get_data_from_server and
 * render, and each is measured against an earlier stored timestamp.
 */
package com.qq.ac.android.view.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.monitor.lifecycle.SplashLifecycle
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.weex.WeexInitManager
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeexWebFragment : Fragment(), PageStateView.PageStateClickListener {
    private var webView: WebView? = null
    private var rootView: View? = null
    private var url: String? = null
    private var container : RelativeLayout? = null
    private var pageState: PageStateView? = null

    private var fragmentWebView: FragmentWebView? = null

    /**
     * Set in onCreate, and create_instance reports the time from here to the end of WebView setup
     * in onCreateView.
     */
    private var createStartTime: Long = 0L
    private var headTime: Long = 0L
    private var instanceCreateTime: Long = 0L
    private var htmlLoadTime: Long = 0L
    private var domReadyTime: Long = 0L
    private var serverBackTime: Long = 0L
    private var renderTime: Long = 0L

    override fun onRetry() {
        webView?.loadUrl(url)
    }

    fun getInstanceCreateTime(): Long {
        return instanceCreateTime
    }

    fun getHtmlLoadTime(): Long {
        return htmlLoadTime
    }

    // Page id for timing reports: the part of the url between the first "/" and the first "."
    fun buildPageId(): String {
        // For "pages/home.html" the slash at index 5 and the dot at index 10 give "html|home". A
        // null url, or one with no ".", makes !! or substring throw, and the catch then returns
        // "html|" followed by the whole url, or "null".
        try {
            return "html" + "|" + url!!.substring(url!!.indexOf("/", 0) + 1, url!!.indexOf(".", 0))
        } catch (e: Exception) {
            return "html|" + url
        }
    }

    fun hideLoading() {
        pageState?.hideAll()
    }

    // Records a page phase and reports the time since the previous phase
    fun reportPhaseTime(name: String, timeStamp: Long) {
        // Each later phase is measured against the timestamp the previous case stored, so events
        // are expected in the order head, dom_ready, server_back, active; head=1000 then
        // dom_ready=1300 reports "300". Unknown names are ignored.
        when (name) {
            "head" -> headTime = timeStamp

            "dom_ready" -> {
                domReadyTime = timeStamp
                WeexInitManager.reportTime(buildPageId(), "dom_ready", (domReadyTime - headTime).toString())
            }

            "server_back" -> {
                serverBackTime = timeStamp
                WeexInitManager.reportTime(buildPageId(), "get_data_from_server", (serverBackTime - domReadyTime).toString())
            }

            "active" -> {
                renderTime = timeStamp
                WeexInitManager.reportTime(buildPageId(), "render", (renderTime - serverBackTime).toString())
            }
        }
    }

    fun setHtmlLoadTime(htmlLoadTime: Long) {
        this.htmlLoadTime = htmlLoadTime
    }

    fun showError() {
        pageState?.showError(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hybridePage(data: HybridePageEvent) {
        WebInterfaceHelper.dispatchPageEvent(webView, data, this.hashCode())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The key is hashCode, the same value passed to WebInterfaceHelper in hybridePage and
        // onResume, so onDestroy removes exactly this entry.
        instances.put(this.hashCode(), this)

        createStartTime = System.currentTimeMillis()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated with the application context and no parent, so its root takes no
        // layout params from container.
        val layoutInflater = LayoutInflater.from(ComicApplication.getInstance())
        rootView = layoutInflater.inflate(R.layout.fragment_weex_default, null)
        this.container = rootView?.findViewById(R.id.webview_container)
        pageState = rootView?.findViewById(R.id.page_state)
        pageState?.setPageStateClickListener(this)

        // Releases any FragmentWebView left from an earlier view creation before a new one is
        // made.
        fragmentWebView?.release()
        fragmentWebView = FragmentWebView.create(this, 1)
        webView = fragmentWebView?.createWebView(object: IWebState {
            override fun onLoadStart() {
                hideLoading()
            }

            override fun onLoadFinish() {
                setHtmlLoadTime(System.currentTimeMillis())
                if (getHtmlLoadTime() != 0L) {
                    // load_html is the time from instanceCreateTime to the finished page load.
                    WeexInitManager.reportTime(buildPageId(), "load_html", (getHtmlLoadTime() - getInstanceCreateTime()).toString())
                }
            }

            override fun onLoadError() {
                showError()
            }
        }, requireActivity(), url)
        fragmentWebView?.loadUrl(url)
        // This is taken after loadUrl is issued, so create_instance covers everything from
        // onCreate through WebView creation and the start of the load.
        instanceCreateTime = System.currentTimeMillis()
        WeexInitManager.reportTime(buildPageId(), "create_instance", (instanceCreateTime - createStartTime).toString())
        // Index 0 puts the WebView first in the container's drawing order, beneath any children
        // the layout already holds.
        this.container?.addView(webView, 0)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        instances.remove(this.hashCode())

        fragmentWebView?.release()
        fragmentWebView = null
    }

    private var firstResume = true

    override fun onResume() {
        // The first resume is skipped; later ones are passed on to the page
        if (!firstResume) {
            if (!SplashLifecycle.wentToBackground) {
                WebInterfaceHelper.notifyResume(webView, this.hashCode())
            }
        }
        firstResume = false

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    companion object {

        /**
         * The array is static, so it spans every fragment in the process; entries are added in
         * onCreate and removed in onDestroy.
         */
        private var instances = SparseArray<WeexWebFragment>()

        fun getInstances(): SparseArray<WeexWebFragment> {
            return instances
        }

        fun newInstance(url: String?) : WeexWebFragment {
            val fragment = WeexWebFragment()
            fragment.setUrl(url)
            return fragment
        }
    }
}
