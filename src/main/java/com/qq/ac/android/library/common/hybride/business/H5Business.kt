/*
 * Connects ABusiness to a web page. Each call's handled result is sent to the WebView at args[0]
 * under the callback id at args[1], and deferred payloads from callbackAsync go back the same way.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.tencent.smtt.sdk.WebView

class H5Business : ABusiness<Any>() {
    fun replyToWebView(action: String?, params: JSONObject?, vararg args: Any?) {
        val webView = args[0] as WebView
        val callbackId = args[1] as Int
        val message = super.handle(action, params, *args)
        WebInterfaceHelper.sendServerCallback(webView, callbackId, message?.toString())
    }

    // The result is sent back to the page by its callback id instead of being returned.
    override fun handle(action: String?, params: JSONObject?, vararg args: Any?) {
        replyToWebView(action, params, *args)
    }

    /**
     * The payload arrives in the parameter named action and is sent unchanged to the same callback
     * id.
     */
    override fun callbackAsync(action: String?, vararg args: Any?) {
        val webView = args[0] as WebView
        val callbackId = args[1] as Int
        WebInterfaceHelper.sendServerCallback(webView, callbackId, action)
    }
}
