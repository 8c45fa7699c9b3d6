/*
 * Runs the base share handling for an H5 page and sends its result, converted with toString, to
 * the WebView at args[0] through WebInterfaceHelper.sendServerCallback with the Int sequence at
 * args[1]; handle always returns Unit.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.tencent.smtt.sdk.WebView

class H5Share : AShare<Any>() {

    override fun handle(
        action: String?,
        params: JSONObject?,
        vararg args: Any?
    ): Any {
        dispatchResult(action, params, *args)
        return Unit
    }

    fun dispatchResult(
        action: String?,
        params: JSONObject?,
        vararg args: Any?
    ) {
        val view = args[0] as WebView
        val seq = args[1] as Int
        val rspInfo = super.handle(action, params, *args)?.toString()
        WebInterfaceHelper.sendServerCallback(view, seq, rspInfo)
    }
}
