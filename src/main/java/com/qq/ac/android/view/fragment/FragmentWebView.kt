package com.qq.ac.android.view.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.eventbus.event.WebViewSetTitle
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.WebPermissionController
import com.qq.ac.android.library.common.hybride.base.EHybridType
import com.qq.ac.android.library.common.hybride.base.HybrideBaseFactory
import com.qq.ac.android.library.common.hybride.base.IHybrideInterface
import com.qq.ac.android.library.manager.GDTH5Manager
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.utils.StringUtil
import com.qq.e.comm.pi.JsCallback
import com.qq.e.tg.tangram.TangramAdManager
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

abstract class FragmentWebView {

    /**
     * Owner object set by create; its hashCode keys the WebInterfaceHelper maps, and it is passed
     * to non-Action hybrid calls.
     */
    var page: Any? = null
    var webState: IWebState? = null
    var webView: WebView? = null
    /**
     * When the page URL equals exactly this string, handleRequest skips the permission check.
     */
    private val dataUrlPrefix = "data:text/html;charset=utf-8;base64,"

    init {
        // Runs for every instance; onJsPrompt still checks isInitialized before forwarding ad
        // messages.
        GDTH5Manager.INSTANCE.checkAndInit()
    }

    abstract fun loadUrl(url: String?)
    abstract fun createWebView(
        webState: IWebState,
        activity: Activity,
        url: String?
    ): WebView?

    inner class WebViewExClient : WebViewClient() {

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Returning null lets the WebView load every request itself.
            return null
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Blank pages are ignored so the state only sees real page loads.
            if (url != "about:blank") {
                webState?.onLoadFinish()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (url != "about:blank") {
                webState?.onLoadStart()
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            //主页面失败
            if (request?.isForMainFrame == true) {
                CrashReportManager.reportException(Exception("FragmentWebView"),
                    "url=${view?.url},request=${request.url},e=${error?.description},e2=${error?.errorCode}")
                webState?.onLoadError()
            }
        }
    }

    inner class WebViewExChromeClient : WebChromeClient() {
        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            // Empty prompts are confirmed and swallowed; every path below also confirms and
            // returns true, so no prompt reaches the default dialog.
            if (StringUtil.isEmptyOrNullString(message)) {
                result?.confirm()
                return true
            }

            if (message != null && message.startsWith("txcomicin://")) {
                try {
                    val uri = Uri.parse(message)
                    val scheme = uri.scheme
                    if (scheme != "txcomicin") {
                        result?.confirm()
                        return true
                    }
                    val host = uri.host
                    val port = uri.port
                    if (port <= 0) {
                        result?.confirm()
                        return true
                    }
                    // An exception thrown while parsing or dispatching is caught below, and the
                    // prompt is still confirmed.
                    handleRequest(url, uri, host)
                    result?.confirm()
                } catch (e: Exception) {
                    result?.confirm()
                    return true
                }
            } else {
                var isGDTAd = false
                try {
                    // Text that is not JSON, or has no gdtJB key, throws here and leaves isGDTAd
                    // false.
                    isGDTAd = "GDTJsBridge" == org.json.JSONObject(message).getString("gdtJB")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (isGDTAd && GDTH5Manager.INSTANCE.isInitialized()) {
                    // The SDK's reply script runs back in the same view, through
                    // evaluateJavascript on KitKat and later, otherwise as a javascript: URL.
                    TangramAdManager.getInstance().adActionTrigger.handleJs(view, null, message,
                        object : JsCallback {
                            override fun callback(script: String?) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    view!!.evaluateJavascript(script, null)
                                } else {
                                    view!!.loadUrl("javascript:$script")
                                }
                            }
                        })
                }
                result!!.confirm()
            }
            return true
        }

        override fun onReceivedTitle(webView: WebView, s: String) {
            super.onReceivedTitle(webView, s)
            // Posts the title read from this class's webView, not the s argument.
            if (!StringUtil.isEmptyOrNullString(this@FragmentWebView.webView?.title)) {
                EventBus.getDefault().post(WebViewSetTitle(this@FragmentWebView.webView?.title?:""))
            }
        }

    }
    private fun handleRequest(url: String?, uri: Uri, host: String) {
        val path = uri.path
        val queryParamsName = uri.queryParameterNames
        val pathStr = host + path
        try {
            // Host plus path is split on slashes with trailing empties dropped, so Action/Go gives
            // [Action, Go]. With a single part, keys[1] throws after firstArgs was already
            // updated, so only secondArgs keeps its older value.
            val keys = pathStr.split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Kotlin's hashCode on a null page is 0, so views without an owner share one slot.
            WebInterfaceHelper.firstArgs.put(page.hashCode(), keys[0])
            WebInterfaceHelper.secondArgs.put(page.hashCode(), keys[1])
        } catch (e: Exception) {
            // path without both parts: keep what was stored so far
        }

        val api = WebInterfaceHelper.firstArgs.get(page.hashCode())
        val jsonParams = JSONObject()
        // A query value that parses with fastjson becomes the parsed object, otherwise it stays
        // the raw string; a missing value stays null.
        for (param in queryParamsName) {
            val value = uri.getQueryParameter(param)
            var obj: Any? = value
            try {
                obj = JSON.parseObject(value)
            } catch (e: Exception) {
                // not JSON: keep the raw string
            }
            jsonParams.put(param, obj)
        }
        var hybrideInterface: IHybrideInterface<Any>? = null
        // Permission is checked against the page URL, its host and the API path such as Action/Go;
        // a refusal ends the call without any reply.
        if (dataUrlPrefix != url) {
            if(!WebPermissionController.checkApiPermitted(
                url, Uri.parse(url).host,
                api + "/" + WebInterfaceHelper.secondArgs.get(page.hashCode()))) {
                return
            }
        }
        when(api) {
            "Action" -> {
                // For Action/Go the raw params query value is also stored in thirdArgs for this
                // page.
                if ("Go" == WebInterfaceHelper.secondArgs.get(page.hashCode())) {
                    WebInterfaceHelper.thirdArgs.put(page.hashCode(), uri.getQueryParameter("params"))
                }
                hybrideInterface = HybrideBaseFactory.INSTANCE.getHybrideInterface(api, EHybridType.WEB)
                // Action calls get no page argument; the Share and default branches pass page with
                // !!, so they need an owner that is still set.
                hybrideInterface!!.invoke(WebInterfaceHelper.secondArgs.get(page.hashCode()),
                    jsonParams, webView!!, uri.port)
            }
            "Share"-> {
                hybrideInterface = HybrideBaseFactory.INSTANCE.getHybrideInterface(api, EHybridType.WEB)
                hybrideInterface!!.invoke(WebInterfaceHelper.secondArgs.get(page.hashCode()),
                    jsonParams, webView!!, uri.port, page!!)
            }
            else -> {
                hybrideInterface = HybrideBaseFactory.INSTANCE.getHybrideInterface(api, EHybridType.WEB)
                hybrideInterface!!.invoke(WebInterfaceHelper.secondArgs.get(page.hashCode()),
                    jsonParams, webView!!, uri.port, page!!)
            }
        }
    }

    //webView 销毁的引用
    open fun release() {
        // Detaches the view from its parent and unhooks both clients before destroying it, so this
        // object's handlers are no longer attached.
        val parent = webView?.parent as? ViewGroup
        parent?.removeView(webView)
        webView?.webViewClient = null
        webView?.webChromeClient = null
        webView?.clearHistory()
        webView?.destroy()
        // With the fields nulled, later client callbacks and loadUrl calls fall through the ?.
        // calls and do nothing.
        webView = null
        webState = null
        page = null
    }

    companion object{

        @JvmStatic
        fun create(page: Any, type: Int): FragmentWebView {
            val item: FragmentWebView
            // Type 1 gives the plain WebViewEx variant, 2 the WebSoc cache variant, and any other
            // value falls back to the plain one.
            item = when (type) {
                1 -> {
                    FragmentCommonWebView()
                }
                2 -> {
                    FragmentCacheWebView()
                }
                else -> {
                    FragmentCommonWebView()
                }
            }
            item.page = page
            return item
        }
    }
}
