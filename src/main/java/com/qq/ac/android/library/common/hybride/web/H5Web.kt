/*
 * Web-page form of AWeb whose dispatch sends each handler's reply back to the page instead of
 * returning it. Callers pass the WebView at args[0], an Int callback id at args[1], and any
 * handler-specific object at args[2].
 */
package com.qq.ac.android.library.common.hybride.web

import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.eventbus.event.HybrideWebBack
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.view.activity.WebActivity
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus

class H5Web : AWeb<Any>() {

    /**
     * The casts throw if args[0] or args[1] have other types. The reply from AWeb.dispatch is sent
     * as text with sendServerCallback.
     */
    fun dispatchResult(action: String?, param: JSONObject?, vararg args: Any?) {
        val view = args[0] as WebView
        val callbackId = args[1] as Int
        val result = super.dispatch(action, param, *args)
        sendServerCallback(view, callbackId, result?.toString())
    }

    override fun dispatch(action: String?, param: JSONObject?, vararg args: Any?): Any {

        dispatchResult(action, param, *args)
        // The real reply has already gone to the page, so only Unit is returned.
        return Unit
    }

    /**
     * A WebActivity on top goes back or exits by itself. The reply is success in either branch.
     */
    override fun back(param: JSONObject?, vararg args: Any?): Any {
        val activity = ActivitiesManager.getTopActivity()
        if (activity is WebActivity) {
            activity.goBackOrExit()
        } else {
            // 非WebActivity时通过事件通知返回
            EventBus.getDefault().post(HybrideWebBack())
        }
        val data = buildSuccessResponse("调用成功")
        return JSONObject.parse(data.toString())
    }

    /**
     * The callback runs on the WebView passed at args[0].
     */
    override fun invokeCallback(callback: String, content: String?, vararg args: Any?) {
        val view = args[0] as WebView
        loadCallbackAsync(view, callback, content)
    }
}
