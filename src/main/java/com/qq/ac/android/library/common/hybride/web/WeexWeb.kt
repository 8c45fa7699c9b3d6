/*
 * Relays each call from a Weex page through the inherited web dispatch on the main thread. The
 * synchronous return is only a placeholder Unit. The real result reaches the page through the
 * JSCallback passed as the first extra argument.
 */
package com.qq.ac.android.library.common.hybride.web

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.manager.ActivitiesManager
import org.apache.weex.bridge.JSCallback

class WeexWeb : AWeb<Any>() {
    override fun dispatch(dispatcher: String?, params: JSONObject?, vararg args: Any?): Any {
        callbackAsync(dispatcher, params, *args)
        return Unit
    }

    /**
     * 在主线程执行调用，并把结果回传给 args[0] 中的 JSCallback
     */
    fun callbackAsync(dispatcher: String?, params: JSONObject?, vararg args: Any?) {
        // args must hold a JSCallback first, or this index or cast throws before any work is
        // scheduled.
        val callbackFlag = args[0] as JSCallback
        runOnMainThread(Runnable {
            val result: Any? = super.dispatch(dispatcher, params, *args)
            if (result != null) {
                callbackFlag.invoke(result)
            }
        })
    }

    override fun invokeCallback(callback: String, params: String?, vararg args: Any?) {
    }

    /**
     * Back shares close, so both finish the top activity and report the same success response.
     */
    override fun back(param: JSONObject?, vararg args: Any?): Any = close()

    override fun close(): Any {
        val topActivity = ActivitiesManager.getTopActivity()
        if (topActivity != null) {
            topActivity.finish()
        }
        return JSON.parse(buildSuccessResponse("调用成功").toString())
    }
}
