/*
 * Weex-side bridge that runs the inherited action dispatch on the main thread and hands any
 * non-null result to the JSCallback in the first extra argument. It also supplies the page title
 * setter.
 */
package com.qq.ac.android.library.common.hybride.weex

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.weex.AbstractWeexActivity
import org.apache.weex.bridge.JSCallback

class Weex : AWeex<Any>() {
    override fun dispatch(dispatcher: String?, params: JSONObject?, vararg args: Any?): Any {
        callbackAsync(dispatcher, params, *args)
        return Unit
    }

    override fun setTitle(title: String?) {
        val topActivity: AbstractWeexActivity? =
            AbstractWeexActivity.map[ActivitiesManager.getTopActivity().hashCode()]
        if (topActivity != null) {
            topActivity.getTitleView()?.text = title
        }
    }

    /**
     * 在主线程执行调用，并把结果回传给 args[0] 中的 JSCallback
     */
    fun callbackAsync(dispatcher: String?, params: JSONObject?, vararg args: Any?) {
        val callbackFlag = args[0] as JSCallback
        runOnMainThread(Runnable {
            val result: Any? = super.dispatch(dispatcher, params, *args)
            if (result != null) {
                callbackFlag.invoke(result)
            }
        })
    }
}
