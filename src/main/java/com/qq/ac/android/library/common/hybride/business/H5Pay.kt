/*
 * Bridges payment calls to an H5 page in a WebView. Callers pass the WebView, an Int sequence
 * number and a key in args. Direct replies go back through WebInterfaceHelper.sendServerCallback
 * with that sequence. Payment outcomes instead call a JavaScript function stored in
 * WebInterfaceHelper.extraValues under the key's hash code, and that entry is removed after one
 * use.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.bean.MidasPayResponse
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.utils.StringUtil
import com.tencent.smtt.sdk.WebView

/**
 * H5支付处理
 */
class H5Pay : APay<Any>() {

    override fun onPayResult(
        response: MidasPayResponse?,
        vararg args: Any
    ) {
        // Any failure here, such as fewer than three args or a wrong type, is swallowed by the
        // empty catch.
        try {
            response?.build(response.resultCode, response.resultMsg)
            if (!StringUtil.isEmptyOrNullString(WebInterfaceHelper.extraValues[args[2]!!.hashCode()])) {
                var result = ""
                val code = response?.resultCode
                // Code 0 sends '2', -1 or 2 sends '1', and any other code, including a null
                // response, sends an empty string.
                if (code == 0) {
                    result = "2"
                } else if (code == -1 || code == 2) {
                    result = "1"
                }
                val view = args[0] as WebView
                view.loadUrl("javascript:${WebInterfaceHelper.extraValues[args[2]!!.hashCode()]}('$result');")
                // With the entry removed, a later result or cancel for the same key calls no
                // function.
                WebInterfaceHelper.extraValues.remove(args[2]!!.hashCode())
            }
        } catch (e: Exception) {

        }
    }

    override fun onPayCanceled(vararg args: Any) {
        // 取消
        if (!StringUtil.isEmptyOrNullString(WebInterfaceHelper.extraValues[args[2]!!.hashCode()])) {
            val view = args[0] as WebView
            view.loadUrl("javascript:${WebInterfaceHelper.extraValues[args[2]!!.hashCode()]}('1');")
            WebInterfaceHelper.extraValues.remove(args[2]!!.hashCode())
        }
    }


    fun dispatchResult(
        action: String?,
        params: JSONObject?,
        vararg args: Any
    ) {
        val view = args[0] as WebView
        val seq = args[1] as Int
        // super.invoke reaches the base logic directly, so the call does not loop back through the
        // invoke override below.
        val rspInfo = super.invoke(action, params, *args)?.toString()
        WebInterfaceHelper.sendServerCallback(view, seq, rspInfo)
    }

    override fun invoke(
        action: String?,
        params: JSONObject?,
        vararg args: Any
    ): Any {
        dispatchResult(action, params, *args)
        return Unit
    }

    override fun callbackAsync(
        payload: String?,
        vararg args: Any
    ) {
        val view = args[0] as WebView
        val seq = args[1] as Int
        WebInterfaceHelper.sendServerCallback(view, seq, payload)
    }
}
