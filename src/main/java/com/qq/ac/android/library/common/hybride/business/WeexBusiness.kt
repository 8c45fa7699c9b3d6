/*
 * Adapts the base business handling to Weex, where args[0] must be the JSCallback that gets every
 * reply, and handle itself always returns Unit.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.apache.weex.bridge.JSCallback

class WeexBusiness : ABusiness<Any>() {

    override fun handle(
        action: String?,
        params: JSONObject?,
        vararg args: Any?
    ): Any {
        runAsync(action, params, *args)
        return Unit
    }

    fun runAsync(action: String?, params: JSONObject?, vararg args: Any?) {
        val cb = args[0] as JSCallback
        runOnMainThread {
            // A null result sends nothing to the callback.
            val returnValue = super.handle(action, params, *args)
            if (null != returnValue)
                cb.invoke(returnValue)
        }
    }

    override fun callbackAsync(
        payload: String?,
        vararg args: Any?
    ) {
        val cb = args[0] as JSCallback
        runOnMainThread {
            payload?.let {
                // invokeAndKeepAlive leaves the callback usable, so several parsed payloads can
                // reach it; a null payload is dropped.
                cb.invokeAndKeepAlive(JSON.parse(it))
            }
        }
    }
}
