/*
 * Dispatches hybrid bridge actions from a web page to helpers by name in handle. The helpers cover
 * device info, app download control, opening a recommended comic, pay login info, page messages
 * and tag history. Most helpers build an org.json object with a status code (2 success, -99 logged
 * out, -1 or 1 failure) or use a WebInterfaceHelper response builder, then reparse its text with
 * fastjson and cast it to T. GetTagHistoryList instead answers later through the abstract
 * callbackAsync, which each subclass implements for its own transport. mMessageSucceeded carries
 * state between successive SendMessage calls.
 */
package com.qq.ac.android.library.common.hybride.business

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.bean.TaskRecommendComic
import com.qq.ac.android.eventbus.event.HomeRefreshAsyncData
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.util.taghistory.TagHistory
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.tencent.livetobsdk.module.apprecommend.comicjsbridge.ComicJsBridge
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

abstract class ABusiness<T> : WebInterfaceHelper(), IBusinessInterface<T> {

    // Set once a "success" message arrives; decides the pay result broadcast on the next other message.
    @JvmField
    var mMessageSucceeded: Boolean = false

    /**
     * Puts the top activity's device info from ComicJsBridge under data with status 2. If building
     * the object throws JSONException, a failed response carrying the exception message is
     * returned instead.
     */
    fun buildDeviceInfo(): T? {
        var jObject = org.json.JSONObject()
        try {
            val jObj = ComicJsBridge.GetDeviceInfo(ActivitiesManager.getTopActivity())
            jObject.put("status", 2)
            jObject.put("msg", "设置参数成功")
            jObject.put("data", jObj)
        } catch (e: JSONException) {
            val error = "设置参数失败:" + e.message
            jObject = buildFailedResponse(error)
        }
        return JSON.parse(jObject.toString()) as T?
    }

    /**
     * Expects args[0] to be the page's WebView and params.params to hold callback_init,
     * callback_progress and a packageNameList array. These are passed to
     * ComicJsBridge.initDownloadApp, and the reply carries only a status and message, no download
     * data.
     */
    fun initDownloadApp(params: JSONObject?, vararg args: Any?): T? {
        var jObject = org.json.JSONObject()
        try {
            val context = ActivitiesManager.getTopActivity()
            val webView = args[0] as WebView
            val jsonObject = params?.getJSONObject("params")

            val callbackInit = jsonObject?.getString("callback_init")
            val callbackProgress = jsonObject?.getString("callback_progress")
            val params = jsonObject?.getJSONArray("packageNameList")
            val packageNameList = ArrayList<String>()
            // A missing array gives a count of 0, so an empty list is passed on. Null entries are
            // skipped by the let, so ["a", null, "b"] yields a list of two names.
            val cnt: Int = params?.size ?: 0
            for (i in 0 until cnt) {
                params?.getString(i)?.let { packageNameList.add(it) }
            }
            ComicJsBridge.initDownloadApp(context, webView, packageNameList, callbackInit, callbackProgress)

            jObject.put("status", 2)
            jObject.put("msg", "设置参数成功")
        } catch (e: JSONException) {
            val error = "设置参数失败:" + e.message
            jObject = buildFailedResponse(error)
        }
        return JSON.parse(jObject.toString()) as T?
    }

    /**
     * Reads url and packageName from params.params.Android and asks ComicJsBridge to launch the
     * app. A false result gives a failed response, and a JSONException gives one with the
     * exception text appended.
     */
    fun openDownloadApp(params: JSONObject?): T? {
        var resObj: org.json.JSONObject
        try {
            val paramsObj = params?.getJSONObject("params")
            val jsonObject = paramsObj?.getJSONObject("Android")

            val packageName = jsonObject?.getString("packageName")
            val result = ComicJsBridge.launchApp(jsonObject?.getString("url"), packageName)
            if (result) {
                resObj = org.json.JSONObject()
                resObj.put("status", 2)
                resObj.put("msg", "暂停下载成功")
            } else {
                resObj = buildFailedResponse("打开失败")
            }
        } catch (e: JSONException) {
            resObj = buildFailedResponse("打开失败: " + e)
        }
        return JSON.parse(resObj.toString()) as T?
    }

    /**
     * Uses the same params.params.Android lookup as openDownloadApp, but pauses the download for
     * that url and package.
     */
    fun pauseDownloadApp(params: JSONObject?): T? {
        var resObj: org.json.JSONObject
        try {
            val paramsObj = params?.getJSONObject("params")
            val jsonObject = paramsObj?.getJSONObject("Android")

            val packageName = jsonObject?.getString("packageName")
            val result = ComicJsBridge.pauseDownload(jsonObject?.getString("url"), packageName)
            if (result) {
                resObj = org.json.JSONObject()
                resObj.put("status", 2)
                resObj.put("msg", "暂停下载成功")
            } else {
                resObj = buildFailedResponse("暂停下载失败")
            }
        } catch (e: JSONException) {
            resObj = buildFailedResponse("暂停下载失败: " + e)
        }
        return JSON.parse(resObj.toString()) as T?
    }

    /**
     * Also forwards download_report_act and install_report_act from the Android object. A missing
     * params or Android object makes every argument null through the safe calls.
     */
    fun startDownloadApp(params: JSONObject?): T? {
        var resObj: org.json.JSONObject
        try {
            val paramsObj = params?.getJSONObject("params")
            val jsonObject = paramsObj?.getJSONObject("Android")

            val packageName = jsonObject?.getString("packageName")
            val result = ComicJsBridge.startDownload(
                jsonObject?.getString("url"),
                packageName,
                jsonObject?.getString("download_report_act"),
                jsonObject?.getString("install_report_act")
            )
            if (result) {
                resObj = org.json.JSONObject()
                resObj.put("status", 2)
                resObj.put("msg", "开始下载成功")
            } else {
                resObj = buildFailedResponse("开始下载失败")
            }
        } catch (e: JSONException) {
            resObj = buildFailedResponse("开始下载失败: " + e)
        }
        return JSON.parse(resObj.toString()) as T?
    }

    /**
     * Opens ComicDetailActivity from the top activity with the recommendation attached and the
     * first listed comic's id as STR_MSG_COMIC_ID. An empty comicInfoList throws
     * IndexOutOfBoundsException at get(0), while a null msg or list leaves the id null. Success is
     * reported right after the intent is handed to UIHelper.startIntent.
     */
    fun showRecommendComic(msg: TaskRecommendComic?): T? {
        val intent = Intent()
        intent.putExtra("SHOW_RECOMMEND_DLG", true)
        intent.putExtra("RECOMMEND_COMICS", msg)
        intent.putExtra("STR_MSG_COMIC_ID", msg?.comicInfoList?.get(0)?.comicId)
        intent.putExtra("STR_MSG_FROM", 0)
        intent.setClass(ActivitiesManager.getTopActivity(), ComicDetailActivity::class.java)
        UIHelper.startIntent(ActivitiesManager.getTopActivity(), intent)

        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T?
    }

    /**
     * Reports the login state for paying, checked in this order. Logged out gives -99. QQ login
     * gives 2 with no data. WeChat login gives 2 with a data object holding session fields plus
     * the open id and access token. Any other login type, or any exception while building, gives
     * -1.
     */
    fun getPayInfo(): T? {
        val retObj = org.json.JSONObject()
        try {
            if (!LoginManager.isLoggedIn()) {
                retObj.put("status", -99)
                retObj.put("msg", "当前未登录")
            } else {
                if (LoginManager.isQqLogin()) {
                    retObj.put("status", 2)
                    retObj.put("msg", "数据获取成功")
                } else if (LoginManager.isWxLogin()) {
                    retObj.put("status", 2)
                    retObj.put("msg", "数据获取成功")
                    val dObj = org.json.JSONObject()
                    dObj.put("sessionid", "hy_gameid")
                    dObj.put("sessiontype", "wc_actoken")
                    dObj.put("openid", LoginManager.getOpenId())
                    dObj.put("openkey", LoginManager.getAccessToken())
                    dObj.put("wxAppid2", "YOUR_WECHAT_APP_ID")
                    retObj.put("data", dObj)
                } else {
                    retObj.put("status", -1)
                    retObj.put("msg", "信息获取失败，原因：登录状态异常")
                }
            }
        } catch (e: Exception) {
            retObj.put("status", -1)
            retObj.put("msg", "信息获取失败，原因：参数获取异常")
        }
        return JSON.parse(retObj.toString()) as T?
    }

    /**
     * Logged-out callers get a -99 reply at once. Otherwise the history is read on the
     * ThreadManager executor and delivered through callbackAsync with the same args, while this
     * method itself returns null.
     */
    fun getTagHistoryList(vararg args: Any?): T? {
        if (!LoginManager.isLoggedIn()) {
            val retObj = JSONObject()
            retObj.put("status", -99)
            retObj.put("msg", "未登录")
            return JSON.parse(retObj.toString()) as T?
        } else {
            // The result is delivered later through callbackAsync, so null is returned here.
            ThreadManager.getExecutor().execute {
                val tagHistoryJsonArray = TagHistory().historyJson
                val result: String?
                if (tagHistoryJsonArray != null) {
                    val json = JSONObject()
                    json.put("status", 2)
                    json.put("msg", "请求成功")
                    json.put("data", tagHistoryJsonArray)
                    result = json.toString()
                } else {
                    val json = JSONObject()
                    json.put("status", 1)
                    json.put("msg", "请求失败")
                    result = json.toString()
                }
                callbackAsync(result, *args)
            }
        }
        return null
    }

    /**
     * Expects params.params to be a JSON string, which is parsed with org.json. A missing params
     * key, or any exception while handling it, yields an error response. A payload without a
     * message object still returns success.
     */
    fun sendMessage(params: JSONObject?): T? {
        if (params != null && params.containsKey("params")) {
            val strParams = params.getString("params")
            try {
                val jsonObj = org.json.JSONObject(strParams)
                if (jsonObj.has("message")) {
                    val messageObj = jsonObj.getJSONObject("message")
                    if (messageObj.has("type")) {
                        val type = messageObj.getString("type")
                        // A success type only sets the flag. Any other type closes the flow: it
                        // broadcasts the pay result, resets the flag and finishes the top
                        // activity. For example, types success then close broadcast success, while
                        // close alone broadcasts fail.
                        if ("success" == type) {
                            mMessageSucceeded = true
                        } else {
                            if (mMessageSucceeded) {
                                BroadcastManager.sendH5Pay("success")
                            } else {
                                BroadcastManager.sendH5Pay("fail")
                            }
                            mMessageSucceeded = false
                            finishActivity(ActivitiesManager.getTopActivity())
                        }
                    }
                    // Independently of type, a message named freshHomeTabAsyncData (case ignored)
                    // with params.async posts HomeRefreshAsyncData carrying that value on the
                    // default EventBus. Without async, nothing is posted.
                    if (messageObj.has("name") && "freshHomeTabAsyncData".equals(messageObj.getString("name"), ignoreCase = true) && messageObj.has("params")) {
                        val messageObjParams = messageObj.getJSONObject("params")
                        if (messageObjParams.has("async")) {
                            val asyncValue = messageObjParams.getString("async")
                            EventBus.getDefault().post(HomeRefreshAsyncData(asyncValue))
                        }
                    }
                }
                return JSON.parse(buildSuccessResponse("消息传递成功").toString()) as T?
            } catch (e: Exception) {
                return JSON.parse(buildErrorResponse("消息传递失败").toString()) as T?
            }

        } else {
            return JSON.parse(buildErrorResponse("消息传递失败").toString()) as T?
        }
    }

    /**
     * Parses params.params with Gson into TaskRecommendComic and shows it. A missing params key,
     * or any exception from parsing or from showRecommendComic (such as an empty comic list),
     * returns the empty-param response.
     */
    fun todayTaskReadComic(params: JSONObject?): T? {
        if (params != null && params.containsKey("params")) {
            val strParams = params.getString("params")
            try {
                val recommentComic = GsonUtil.fromJson(strParams, TaskRecommendComic::class.java)
                return showRecommendComic(recommentComic)
            } catch (e: java.lang.Exception) {
                return JSON.parse(buildEmptyParamResponse().toString()) as T?
            }

        } else {
            return JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    /**
     * Routes by exact action name. The four CallUp actions get an invalid response. Any other or
     * null action gets the version-unsupported response, which is cast to T directly rather than
     * reparsed.
     */
    override fun handle(action: String?, params: JSONObject?, vararg args: Any?): T? {
        when (action) {
            "GetDeviceInfo" ->
                return buildDeviceInfo()
            "InitDownloadApp" ->
                return initDownloadApp(params, *args)
            "PauseDownloadApp" ->
                return pauseDownloadApp(params)
            "OpenDownloadApp" ->
                return openDownloadApp(params)
            "StartDownloadApp" ->
                return startDownloadApp(params)
            "TodayTaskReadComic" ->
                return todayTaskReadComic(params)
            "GetPayInfo" ->
                return getPayInfo()
            "CallUpDetectFace" ->
                return JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "CallUpComplexAnimation" ->
                return JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "CallUpGashaponMachine" ->
                return JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "CallUpGashaponList" ->
                return JSON.parse(buildInvalidResponse("接口已废弃").toString()) as T?
            "SendMessage" ->
                return sendMessage(params)
            "GetTagHistoryList" ->
                return getTagHistoryList(*args)
            else -> return buildVersionUnsupportedResponse() as T?
        }
    }

    /**
     * Subclasses deliver a deferred JSON payload using the same args that came with the original
     * call. It is invoked from inside the executor task, not on the thread that called handle.
     */
    abstract fun callbackAsync(payload: String?, vararg args: Any?)
}
