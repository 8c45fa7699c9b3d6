/*
 * Routes connect calls from a WebView page back to that page. The superclass result of handleCall
 * and any later value given to callbackAsync both go through
 * WebInterfaceHelper.sendServerCallback. Each call needs the WebView in args[0] and the Int
 * callback id in args[1]; timing reports need args[2].
 */
package com.qq.ac.android.library.common.hybride.connect

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.view.fragment.WeexWebFragment
import com.tencent.smtt.sdk.WebView

class H5Connect : AConnect<Any>() {
    /**
     * Looks up the fragment registered under the hash of args[2] and casts it, so args[2] must be
     * a value whose hash keys a live WeexWebFragment.
     */
    override fun reportTiming(tag: String, time: Long, vararg args: Any?) {
        (WeexWebFragment.getInstances()[args[2].hashCode()] as WeexWebFragment).reportPhaseTime(tag, time)
    }

    override fun handleCall(fun_: String?, param: JSONObject?, vararg args: Any?) {
        val webView = args[0] as WebView
        val mCallBackId = args[1] as Int
        // A null superclass result is sent as a null string, because ?.toString() yields null.
        WebInterfaceHelper.sendServerCallback(webView, mCallBackId, super.handleCall(fun_, param, *args)?.toString())
    }

    override fun callbackAsync(value: String?, vararg args: Any?) {
        val webView = args[0] as WebView
        val mCallBackId = args[1] as Int
        WebInterfaceHelper.sendServerCallback(webView, mCallBackId, value)
    }
}
