/*
 * Adapts the user bridge to Weex like the Weex device bridge: invoke defers the inherited handler
 * to the main thread, and replies go to the JSCallback expected in the first argument.
 */
package com.qq.ac.android.library.common.hybride.user

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.apache.weex.bridge.JSCallback

class WeexUser :AUser<Any>() {
    override fun invoke(methodName: String?, param: JSONObject?, vararg args: Any): Any {
        // Unit is returned before the handler runs, so callers get results only through the
        // callback.
        invokeAsync(methodName, param, *args)
        return Unit
    }

    override fun callbackAsync(data: String?, vararg args: Any) {
        val callback = args[0] as JSCallback
        runOnMainThread(Runnable {
            if (data != null) {
                // Parsed JSON is delivered with invokeAndKeepAlive, so the same callback can
                // receive further pushes.
                callback.invokeAndKeepAlive(JSON.parse(data))
            }
        })
    }
    fun invokeAsync(methodName: String?, param: JSONObject?, vararg args: Any) {
        val callback = args[0] as JSCallback
        runOnMainThread(Runnable {
            val result = super.invoke(methodName, param, *args)
            if (result != null) {
                callback.invoke(result)
            }
        })
    }

}
