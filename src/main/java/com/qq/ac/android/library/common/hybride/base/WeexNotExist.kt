/*
 * Answers a Weex bridge call for an unsupported action. invoke goes to invokeAsync, which builds
 * NotExist's reply on the main thread and passes it to the JSCallback at args[0] if it is
 * non-null.
 */
package com.qq.ac.android.library.common.hybride.base

import com.alibaba.fastjson.JSONObject
import org.apache.weex.bridge.JSCallback

class WeexNotExist : NotExist() {
    fun invokeAsync(action: String?, params: JSONObject?, vararg args: Any?) {
        val callback = args[0] as JSCallback
        runOnMainThread(Runnable {
            val message = super@WeexNotExist.invoke(action, params, *args)
            if (message != null) {
                callback.invoke(message)
            }
        })
    }

    override fun invoke(action: String?, params: JSONObject?, vararg args: Any?) {
        invokeAsync(action, params, *args)
    }
}
