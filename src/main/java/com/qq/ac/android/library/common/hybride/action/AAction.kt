/*
 * Routes calls from web or Weex pages by action name. "Go" opens a native screen described by a
 * ViewJumpAction, "SendMessage" turns a named message into an EventBus event, and any other name
 * yields the version-unsupported response. Both handlers first require a nested "params" object,
 * then answer with a fastjson value parsed from a response built by WebInterfaceHelper. A "Go" to
 * the month ticket vote action also subscribes this object on RxBus. Later vote, buy and close
 * results then reach the subclass through onRxEvent, with the same extra arguments the original
 * call carried.
 */
package com.qq.ac.android.library.common.hybride.action

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.qq.ac.android.bean.ViewJumpAction
import com.qq.ac.android.community.message.MessageNoticeManager
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.eventbus.event.HybrideSendMessageCancelAccount
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeAvatar
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeNewUser
import com.qq.ac.android.eventbus.event.HybrideSendMessageGetTaskReward
import com.qq.ac.android.eventbus.event.HybrideSendMessageILiveGift
import com.qq.ac.android.eventbus.event.ReportMtaMsgEvent
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.base.HybrideRxEvent
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import java.util.Properties

abstract class AAction<T> : WebInterfaceHelper(), IActionInterface<T> {

    /**
     * The cast to T is unchecked, so callers receive whatever the chosen handler or
     * buildVersionUnsupportedResponse returned, without a type check.
     */
    override fun dispatch(name: String?, params: JSONObject?, vararg args: Any?): T {
        val response = when (name) {
            "Go" -> handleGo(params, *args)

            "SendMessage" -> handleSendMessage(params, *args)

            // 没有匹配的 Action
            else -> WebInterfaceHelper.buildVersionUnsupportedResponse()
        }

        return response as T
    }

    /**
     * 订阅月票票务相关回调
     *
     * @param action 使用action的name来判断是否订阅月票投票结果
     */
    fun subscribeMonthTicketVote(action: String?, vararg args: Any?) {
        // Only this exact action name subscribes; any other name, including null, returns without
        // touching RxBus.
        val isMonthTicketVote = action == "comic/month_ticket/vote"

        // 仅当 action 为 "comic/month_ticket/vote" 才能订阅月票投票结果
        if (isMonthTicketVote) {
            // Each event is handed to onRxEvent with the args captured here, so for H5Action they
            // must still hold the WebView at index 0. A CLOSE result removes the subscription
            // under the same key 63 it was made with, so later results are not delivered until
            // another vote action subscribes again.
            RxBus.getInstance().subscribe(this, 63, Action1<HybrideRxEvent> { event ->
                if (event.getResult() == HybrideRxEvent.Result.CLOSE) {
                    RxBus.getInstance().unsubscribe(this, 63)
                }
                when (event.getResult()) {
                    HybrideRxEvent.Result.CLOSE -> {
                        RxBus.getInstance().unsubscribe(this, 63)
                        onRxEvent(event, *args)
                    }

                    else -> onRxEvent(event, *args)
                }
            })
        }
    }

    /**
     * 处理 `go()` 接口调用
     */
    fun handleGo(params: JSONObject?, vararg args: Any?): T {
        // 检查参数
        if (params == null || !params.containsKey("params")) {
            // A null params, or one without the "params" key, returns the empty-param response
            // before anything is parsed or launched.
            val error = WebInterfaceHelper.buildEmptyParamResponse()
            return JSON.parse(error.toString()) as T
        }
        val paramsJson = params.getJSONObject("params")
        val gson = Gson()
        val modId = paramsJson.getString("mod_id")
        // An empty or missing mod_id is only reported as an error event; the jump below still goes
        // ahead.
        if (TextUtils.isEmpty(modId)) {
            val pro = Properties()
            pro.put("error_msg", "这个Action的mod_id为空")
            EventBus.getDefault().post(ReportMtaMsgEvent("error", pro))
        }

        // The whole nested object, not just mod_id, is mapped by Gson onto ViewJumpAction, so its
        // keys must match that class's fields.
        val action = gson.fromJson(paramsJson.toString(), ViewJumpAction::class.java)
        // 如果是一个月票相关的动作 进行订阅月票投票结果
        subscribeMonthTicketVote(action.name, *args)
        // fromId comes from the top activity only when it implements IReport; any other top
        // activity gives an empty fromId.
        val fromId = if (ActivitiesManager.getTopActivity() is IReport) (ActivitiesManager.getTopActivity() as IReport).getFromId(modId) else ""
        action.startToJump(ActivitiesManager.getTopActivity(), action, fromId)

        // Success is returned once the jump has been started; the outcome of the jump itself is
        // not reflected in the response.
        val success = WebInterfaceHelper.buildSuccessResponse("呼起成功")
        return JSON.parse(success.toString()) as T
    }

    /**
     * 处理 `sendmessage()` 接口调用
     */
    fun handleSendMessage(params: JSONObject?, vararg args: Any?): T {
        // 检查参数
        if (params == null || !params.containsKey("params")) {
            val error = WebInterfaceHelper.buildEmptyParamResponse()
            return JSON.parse(error.toString()) as T
        }
        val paramJson = params.getJSONObject("params")

        // The nested object carries its own name, plus a second-level "params" that becomes the
        // event payload; subParams is null when that key is absent.
        val name = paramJson.getString("name")
        val subParams = paramJson.getJSONObject("params")

        // Names not listed here post nothing but still get the success response.
        when (name) {
            "ilive/gift" -> EventBus.getDefault().post(HybrideSendMessageILiveGift(subParams))
            "user/user_cancellation" -> EventBus.getDefault().post(HybrideSendMessageCancelAccount())
            "user/get_task_reward" -> EventBus.getDefault().post(HybrideSendMessageGetTaskReward(subParams))
            "user/change_avatar" -> EventBus.getDefault().post(HybrideSendMessageChangeAvatar(subParams))
            "user/new_user_center" -> {
                // The new-user event is posted only when no sub-params came, while the notice
                // refresh runs in both cases.
                if (subParams == null) {
                    EventBus.getDefault().post(HybrideSendMessageChangeNewUser())
                }
                MessageNoticeManager.refreshNotice()
            }
            "test/foo" -> {
                // The stamp gives each posted page event the current time in milliseconds.
                val stampParams = JSONObject().apply {
                    put("name", "bar")
                    put("stamp", System.currentTimeMillis())
                }
                EventBus.getDefault().post(HybridePageEvent("Message", stampParams))
            }
        }

        val success = WebInterfaceHelper.buildSuccessResponse("调用成功")
        return JSON.parse(success.toString()) as T
    }

    /**
     * 订阅到结果之后调用的回调函数
     */
    abstract fun onRxEvent(event: HybrideRxEvent, vararg args: Any?)

}
