/*
 * Binds ADevice to a WebView page. The direct result of handleCall and each later callbackAsync
 * value are sent through WebInterfaceHelper.sendServerCallback. They go to the WebView in args[0]
 * under the Int callback id in args[1]. Args are forwarded to the superclass, so background
 * storage results reach the same page and callback id.
 */
package com.qq.ac.android.library.common.hybride.device

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.tencent.smtt.sdk.WebView

class H5Device : ADevice<Any>() {
    override fun handleCall(fun_: String?, param: JSONObject?, vararg args: Any?) {
        val webView = args[0] as WebView
        val callbackId = args[1] as Int
        WebInterfaceHelper.sendServerCallback(webView, callbackId, super.handleCall(fun_, param, *args)?.toString())
    }

    override fun callbackAsync(value: String?, vararg args: Any?) {
        val webView = args[0] as WebView
        val callbackId = args[1] as Int
        WebInterfaceHelper.sendServerCallback(webView, callbackId, value)
    }
}
