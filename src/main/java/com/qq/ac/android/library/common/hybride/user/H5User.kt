/*
 * Adapts the user bridge to X5 web pages: each call or async push is sent as a string, tagged with
 * a callback id, to the WebView through WebInterfaceHelper.
 */
package com.qq.ac.android.library.common.hybride.user

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.tencent.smtt.sdk.WebView

class H5User : AUser<Any>() {
    override fun invoke(methodName: String?, param: JSONObject?, vararg args: Any): Any {
        invokeWebCallback(methodName, param, *args)
        return Unit
    }

    fun invokeWebCallback(methodName: String?, param: JSONObject?, vararg args: Any) {
        val webView = args[0] as WebView
        // Expects args[1] to be an Int callback id, which pairs the reply with the page's pending
        // request.
        val callbackId = args[1] as Int
        // Runs the inherited handler synchronously on the calling thread; a null result is sent on
        // as null.
        val result = super.invoke(methodName, param, *args)
        WebInterfaceHelper.sendServerCallback(webView, callbackId, result?.toString())
    }

    override fun callbackAsync(data: String?, vararg args: Any) {
        val webView = args[0] as WebView
        val callbackId = args[1] as Int
        WebInterfaceHelper.sendServerCallback(webView, callbackId, data)
    }
}
