/*
 * Builds a fresh WebViewEx on every createWebView call and wires it to the shared page-state and
 * JS-prompt clients from FragmentWebView; loadUrl then loads straight into that view.
 */
package com.qq.ac.android.view.fragment

import android.app.Activity
import android.widget.RelativeLayout
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.view.webview.WebViewEx
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class FragmentCommonWebView: FragmentWebView() {

    override fun createWebView(
        webState: IWebState,
        activity: Activity,
        url: String?
    ): WebView? {
        this.webState = webState
        webView = WebViewEx(activity)
        (webView as WebViewEx).init(null, false)
        // Same network rule as the cache variant: LOAD_DEFAULT online, cache first offline.
        webView?.settings?.setCacheMode(if (NetWorkManager.getInstance().networkAvailable()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        webView?.layoutParams = layoutParams
        webView?.webChromeClient = WebViewExChromeClient()
        webView?.webViewClient = WebViewExClient()
        // Lets media start playing without a user tap.
        webView?.settings?.setMediaPlaybackRequiresUserGesture(false)
        return webView
    }

    override fun loadUrl(url: String?) {
        // Does nothing until createWebView has set webView.
        webView?.loadUrl(url)
    }

}
