/*
 * Adapts base share handling to Weex: handle always returns Unit, while runAsync, inside
 * runOnMainThread, passes any non-null result of super.handle to the JSCallback at args[0].
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSONObject
import org.apache.weex.bridge.JSCallback

class WeexShare : AShare<Any>() {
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
            val returnValue = super.handle(action, params, *args)
            if (null != returnValue)
                cb.invoke(returnValue)
        }
    }
}
