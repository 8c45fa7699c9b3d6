/*
 * Adapts the device bridge to Weex: handleCall returns Unit at once, then runs the inherited
 * handler on the main thread and passes any non-null result to the JSCallback expected as the
 * first argument.
 */
package com.qq.ac.android.library.common.hybride.device

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.apache.weex.bridge.JSCallback

class WeexDevice : ADevice<Any>() {
    fun invokeAsync(methodName: String?, param: JSONObject?, vararg args: Any?) {
        // Casting args[0] fails with ClassCastException if the caller passes no JSCallback there.
        val callback = args[0] as JSCallback
        runOnMainThread(Runnable {
            val result= super.handleCall(methodName, param, *args)
            if (result != null) {
                callback.invoke(result)
            }
        })
    }

    override fun handleCall(methodName: String?, param: JSONObject?, vararg args: Any?): Any {
        invokeAsync(methodName, param, *args)
        return Unit
    }

    override fun callbackAsync(data: String?, vararg args: Any?) {
        val callback = args[0] as JSCallback
        runOnMainThread(Runnable {
            if (data != null) {
                // invokeAndKeepAlive leaves the callback usable for later pushes, unlike the
                // one-shot invoke used for direct results.
                callback.invokeAndKeepAlive(JSON.parse(data))
            }
        })
    }
}
