/*
 * Delivers connect results to the Weex JSCallback in args[0]. Both the superclass handler and
 * async values run inside Runnables passed to runOnMainThread. Direct results use invoke and are
 * skipped when null. Async values are parsed with fastjson and sent with invokeAndKeepAlive, so
 * the same callback can receive further values.
 */
package com.qq.ac.android.library.common.hybride.connect

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.weex.AbstractWeexActivity
import org.apache.weex.bridge.JSCallback

class WeexConnect : AConnect<Any>() {
    /**
     * The target is the AbstractWeexActivity mapped to the hash of the current top activity, not
     * anything carried in args.
     */
    override fun reportTiming(tag: String, time: Long, vararg args: Any?) {
        (AbstractWeexActivity.map[ActivitiesManager.getTopActivity().hashCode()] as AbstractWeexActivity).reportTimeSpan(tag, time)
    }

    override fun handleCall(cmd: String?, param: JSONObject?, vararg args: Any?) {
        val jscb = args[0] as JSCallback
        runOnMainThread(Runnable {
            // super.handleCall runs inside the Runnable, so the handler itself executes where
            // runOnMainThread places it, not on the caller's thread.
            val temp = super.handleCall(cmd, param, *args)
            if (temp != null) jscb.invoke(temp)
        })
    }

    override fun callbackAsync(value: String?, vararg args: Any?) {
        val jscb = args[0] as JSCallback
        runOnMainThread(Runnable {
            if (null != value) jscb.invokeAndKeepAlive(JSON.parse(value))
        })
    }
}
