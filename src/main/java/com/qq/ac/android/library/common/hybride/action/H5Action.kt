/*
 * Bridges AAction to a page in a WebView. Each call runs through the shared dispatch, and its
 * result is handed back by callback id. Month ticket results arriving later over RxBus become
 * JavaScript emit calls on the same WebView. Callers must pass the WebView first and an Int
 * callback id second in args.
 */
package com.qq.ac.android.library.common.hybride.action

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.base.HybrideRxEvent
import com.tencent.smtt.sdk.WebView

class H5Action : AAction<Any?>() {

    /**
     * Returns nothing; the answer travels to the page through sendServerCallback instead.
     */
    override fun dispatch(name: String?, params: JSONObject?, vararg args: Any?) {
        dispatchToWeb(name, params, *args)
    }

    override fun onRxEvent(event: HybrideRxEvent, vararg args: Any?) {
        // Relies on args still holding the WebView at index 0, as captured when handleGo made the
        // subscription.
        val webview = args[0] as WebView

        when (event.getType()) {
            HybrideRxEvent.Type.COMIC_MONTH_TICKET_VOTE -> {
                sendVoteCallback(event, webview)
            }

            HybrideRxEvent.Type.COMIC_MONTH_TICKET_BUY -> {
                sendBuyCallback(event, webview)
            }

            else -> {
            }
        }

        // For a CLOSE of a vote or buy event, the type-specific call has already sent an empty
        // object, because it only fills params for SUCCESS or FAIL; this call then sends the close
        // action.
        if (event.getResult() == HybrideRxEvent.Result.CLOSE) {
            notifyMonthTicketClose(webview)
        }
    }

    fun notifyMonthTicketClose(webview: WebView) {
        val params = JSONObject().apply {
            put("action", "close")
        }
        val eventName = "MonthTicketDialog"
        runOnMainThread {
            // The guards make the call do nothing when the page has not defined window.ek or its
            // emit function; params is inlined as its JSON text.
            val eventCall = "javascript: window.ek&&ek.emit&&ek.emit('$eventName',$params)"
            webview.loadUrl(eventCall)
        }
    }

    fun sendVoteCallback(event: HybrideRxEvent, webview: WebView) {
        val eventName = "VoteMonthTicket"
        val params = JSONObject()

        // SUCCESS writes error_code "2" and FAIL writes "1"; any other result leaves params as an
        // empty object, which is still sent.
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

        runOnMainThread {
            val eventCall = "javascript: window.ek&&ek.emit&&ek.emit('$eventName',$params)"
            webview.loadUrl(eventCall)
        }
    }

    fun sendBuyCallback(event: HybrideRxEvent, webview: WebView) {
        val eventName = "MonthTicketDialog"
        val params = JSONObject()

        // Same codes as the vote callback, but under the MonthTicketDialog name with action buy,
        // so the page tells buy results apart from close by the action field.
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

        runOnMainThread {
            val eventCall = "javascript: window.ek&&ek.emit&&ek.emit('$eventName',$params)"
            webview.loadUrl(eventCall)
        }
    }

    /**
     * 作用于 H5 层，将回调结果发送给H5
     */
    fun dispatchToWeb(name: String?, params: JSONObject?, vararg args: Any?) {
        val webview = args[0] as WebView
        // A non-Int second argument makes this cast throw before dispatch runs.
        val callbackId = args[1] as Int

        // The parsed response is sent in its string form; a null response is passed on as null.
        val response = super.dispatch(name, params, *args)
        WebInterfaceHelper.sendServerCallback(webview, callbackId, response?.toString())
    }

}
