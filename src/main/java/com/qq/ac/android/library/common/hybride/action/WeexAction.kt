/*
 * Bridges AAction to Weex pages. A call is dispatched on the main thread, and its non-null result
 * is passed to the JSCallback given as the first argument. Month ticket results from RxBus are
 * fired as global events named MonthTicketDialog on one Weex instance, found by looking up the top
 * activity's hash code in AbstractWeexActivity.map. When nothing matches, every Weex activity in
 * that map gets the event. The vote, buy and close notifiers differ only in the params they build.
 */
package com.qq.ac.android.library.common.hybride.action

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.base.HybrideRxEvent
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.weex.AbstractWeexActivity
import org.apache.weex.bridge.JSCallback
import java.util.ConcurrentModificationException

class WeexAction : AAction<Any?>() {

    override fun dispatch(name: String?, params: JSONObject?, vararg args: Any?) {
        callAsync(name, params, *args)
    }

    override fun onRxEvent(event: HybrideRxEvent, vararg args: Any?) {
        // Unlike the web bridge, the extra args are not read here, since target instances come
        // from AbstractWeexActivity.map.
        when (event.getType()) {
            HybrideRxEvent.Type.COMIC_MONTH_TICKET_VOTE -> {
                notifyWeexVote(event)
            }

            HybrideRxEvent.Type.COMIC_MONTH_TICKET_BUY -> {
                notifyWeexBuy(event)
            }

            else -> {
            }
        }

        // For CLOSE, the vote or buy notifier has already fired an empty object, because params
        // are only filled for SUCCESS or FAIL; the close event follows it.
        if (event.getResult() == HybrideRxEvent.Result.CLOSE) {
            notifyWeexClose()
        }
    }

    fun notifyWeexClose() {
        val eventName = "MonthTicketDialog"
        // The lookup key is the top activity's hashCode, so only an activity stored under that
        // hash is treated as the current Weex page.
        val abstractWeexActivity = AbstractWeexActivity.map.get(ActivitiesManager.getTopActivity().hashCode())
        val params = JSONObject()
        params.put("action", "close")
        if (abstractWeexActivity != null) {
            val mWXSDKInstance = abstractWeexActivity.mWXSDKInstance
            // An activity without an SDK instance is skipped without firing anything.
            mWXSDKInstance?.fireGlobalEventCallback(eventName, params)
        } else {
            val map = AbstractWeexActivity.map
            val size = map.size()
            // Fallback: broadcast to every entry by index, with valueAt giving the activity stored
            // at each position.
            for (i in 0 until size) {
                // 遍历期间 map 被修改则中止
                if (size != map.size()) {
                    throw ConcurrentModificationException()
                }
                val activity = map.valueAt(i)
                val mInstance = activity.mWXSDKInstance
                mInstance?.fireGlobalEventCallback(eventName, params)
            }
        }
    }

    fun notifyWeexBuy(event: HybrideRxEvent) {
        val eventName = "MonthTicketDialog"
        val abstractWeexActivity = AbstractWeexActivity.map.get(ActivitiesManager.getTopActivity().hashCode())
        val params = JSONObject()
        // SUCCESS gives error_code "2" and FAIL gives "1". Both carry action buy, so the page can
        // tell them from the close event that shares this name.
        when {
            event.getResult() == HybrideRxEvent.Result.SUCCESS -> {
                params.put("error_code", "2") // 1 表示失败
                params.put("action", "buy")
            }

            event.getResult() == HybrideRxEvent.Result.FAIL -> {
                params.put("error_code", "1") // 1 表示失败
                params.put("action", "buy")
            }
        }
        if (abstractWeexActivity != null) {
            val mWXSDKInstance = abstractWeexActivity.mWXSDKInstance
            mWXSDKInstance?.fireGlobalEventCallback(eventName, params)
        } else {
            val map = AbstractWeexActivity.map
            val size = map.size()
            for (i in 0 until size) {
                // 遍历期间 map 被修改则中止
                if (size != map.size()) {
                    throw ConcurrentModificationException()
                }
                val activity = map.valueAt(i)
                val mInstance = activity.mWXSDKInstance
                mInstance?.fireGlobalEventCallback(eventName, params)
            }
        }
    }

    fun notifyWeexVote(event: HybrideRxEvent) {
        val eventName = "MonthTicketDialog"
        val abstractWeexActivity = AbstractWeexActivity.map.get(ActivitiesManager.getTopActivity().hashCode())
        val params = JSONObject()
        // Votes are also fired under MonthTicketDialog and are told apart only by action vote.
        when {
            event.getResult() == HybrideRxEvent.Result.SUCCESS -> {
                params.put("error_code", "2") // 1 表示失败
                params.put("action", "vote")
            }

            event.getResult() == HybrideRxEvent.Result.FAIL -> {
                params.put("error_code", "1") // 1 表示失败
                params.put("action", "vote")
            }
        }

        if (abstractWeexActivity != null) {
            val mWXSDKInstance = abstractWeexActivity.mWXSDKInstance
            mWXSDKInstance?.fireGlobalEventCallback(eventName, params)
        } else {
            val map = AbstractWeexActivity.map
            val size = map.size()
            for (i in 0 until size) {
                // 遍历期间 map 被修改则中止
                if (size != map.size()) {
                    throw ConcurrentModificationException()
                }
                val activity = map.valueAt(i)
                val mInstance = activity.mWXSDKInstance
                mInstance?.fireGlobalEventCallback(eventName, params)
            }
        }
    }

    /**
     * 异步派发调用，将结果再返回给 Weex
     */
    fun callAsync(name: String?, params: JSONObject?, vararg args: Any?) {
        // The callback is taken before switching threads, so a wrong first argument fails at this
        // cast on the calling thread.
        val callbackRef = args[0] as JSCallback
        runOnMainThread  {
            // The whole dispatch, including any jump started by handleGo, runs on the main thread.
            val response: Any? = super.dispatch(name, params, *args)
            // A null response invokes nothing, leaving the Weex callback unanswered.
            if (response != null) {
                callbackRef.invoke(response)
            }
        }
    }
}
