package com.qq.ac.android.library.common.hybride.base

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.view.webview.WebViewEx

class H5NotExist : NotExist() {
    fun replyToWebView(action: String?, params: JSONObject?, vararg args: Any?) {
        val webView = args[0] as WebViewEx
        val callbackId = args[1] as Int
        val message = super.invoke(action, params, *args)
        WebInterfaceHelper.sendServerCallback(webView, callbackId, message?.toString())
    }

    // The result is sent back to the page by its callback id instead of being returned.
    override fun invoke(action: String?, params: JSONObject?, vararg args: Any?) {
        replyToWebView(action, params, *args)
    }
}
