/*
 * Supplies the web view for a page from the WebSoc engine instead of building a new one.
 * createWebView obtains the engine's view once per instance and reuses it on later calls,
 * rebinding it to the given activity and attaching the shared clients from FragmentWebView plus a
 * request-interception check. The page URL reaches the engine only when the view is first
 * obtained, so loadUrl does nothing. release destroys the engine wrapper before the base class
 * tears down the inner WebView.
 */
package com.qq.ac.android.view.fragment

import android.app.Activity
import android.content.MutableContextWrapper
import android.widget.RelativeLayout
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.view.webview.WebViewSetting
import com.qq.ac.websoc.client.WebSocEngineImpl
import com.qq.ac.websoc.client.WebSocWebViewImpl
import com.qq.ac.websoc.util.WebSocUtils
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class FragmentCacheWebView: FragmentWebView() {

    /**
     * Engine wrapper kept across createWebView calls; the inner WebView is read from it into the
     * base class field.
     */
    private var webSocView: WebSocWebViewImpl? = null

    override fun createWebView(
        webState: IWebState,
        activity: Activity,
        url: String?
    ): WebView? {
        this.webState = webState
        // Only the first call passes url to the engine; later calls reuse the same wrapper and
        // ignore url.
        if (webSocView == null) {
            webSocView = WebSocEngineImpl.obtainWebView(activity, url)
        }
        webSocView?.setActivity(activity)
        webSocView?.setWebChromeClient(WebViewExChromeClient())
        webSocView?.setWebViewClient(WebViewExClient())
        // Decides for each resource request, by its URL string, whether the engine handles it; a
        // null request or URL is passed on as null.
        webSocView?.setInterceptListener(object : WebSocWebViewImpl.InterceptListener {
            override fun shouldIntercept(request: WebResourceRequest?): Boolean {
                return WebSocUtils.shouldIntercept(request?.url?.toString())
            }
        })
        webView = webSocView?.getWebView()
        val wrapper = webView?.context
        // Points a MutableContextWrapper's base at the current activity, so a reused view is not
        // left tied to an earlier activity.
        if (wrapper is MutableContextWrapper) {
            wrapper.baseContext = activity
        }
        WebViewSetting.setupWebView(webView, null)
        // Online uses normal cache rules; offline prefers cached content and only falls back to
        // the network.
        webView?.settings?.setCacheMode(if (NetWorkManager.getInstance().networkAvailable()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        webView?.layoutParams = layoutParams
        webView?.settings?.setMediaPlaybackRequiresUserGesture(false)
        return webView
    }

    /**
     * Does nothing, because the URL only reaches this view through obtainWebView in createWebView.
     */
    override fun loadUrl(url: String?) {
    }

    override fun release() {
        // The engine wrapper is destroyed first; super.release then detaches and destroys the
        // inner WebView and clears the shared fields.
        webSocView?.destroy()
        super.release()
    }

}
