/*
 * Maps the action name sent by a Weex page to a handler and turns the handler's org.json response
 * into a fastjson value of type T. Every handler acts on the activity currently on top: it
 * finishes it, reads its report data, sets its title through the subclass hook setTitle, or shows
 * a toast on it. Unknown or null action names get the version-unsupported response instead of an
 * exception.
 */
package com.qq.ac.android.library.common.hybride.weex

import android.app.Activity
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.weex.WeexImplActivity
import org.json.JSONException

@Suppress("UNCHECKED_CAST")
abstract class AWeex<T> : WebInterfaceHelper(), IWeexInterface<T> {

    /**
     * Matching is exact and case-sensitive, so a differently cased name falls to the else branch.
     */
    override fun dispatch(dispatcher: String?, params: JSONObject?, vararg args: Any?): T = when (dispatcher) {
        "GetBasicInfo" -> getBasicInfo()
        "Close" -> close()
        "SetPageInfo" -> setPageInfo(params)
        "Log" -> log(params)
        "Toast" -> toast(params)
        else -> buildVersionUnsupportedResponse() as T
    }

    /**
     * 获取基本配置
     */
    fun getBasicInfo(): T {
        var result = org.json.JSONObject()
        try {
            result.put("status", 2)
            result.put("msg", "数据获取成功")
            val topActivity = ActivitiesManager.getTopActivity()
            val jsonObject: org.json.JSONObject? = when (topActivity) {
                is WeexImplActivity -> topActivity.tabTestReport
                else -> null
            }
            // Data is returned only when the top activity is a WeexImplActivity with a non-empty
            // report. Any other case yields the parse-error response.
            if (jsonObject != null && jsonObject.length() != 0) {
                // put stores a reference to jsonObject, so the appVer and userAgent added below
                // still show up in result.
                result.put("data", jsonObject)
                val deviceManager = DeviceManager.getInstance()
                var versionName = deviceManager.getVersionName()
                // Keeps only the text before the first dot, e.g. version 8.5.1 becomes 8.
                versionName = versionName.substring(
                    0,
                    versionName.indexOf(".", ignoreCase = false)
                )
                jsonObject.put("appVer", versionName)
                jsonObject.put("userAgent", buildUserAgent())
            } else {
                result = buildErrorResponse("信息获取失败，原因:参数解析错误")
            }
        } catch (ex: JSONException) {
            result = buildErrorResponse(
                "信息获取失败，原因:" + ex.message
            )
        }
        // Re-parses the org.json text with fastjson so callers get the same object type from every
        // handler.
        return com.alibaba.fastjson.JSON.parse(result.toString()) as T
    }

    /**
     * 关闭当前页面
     */

    fun close(): T {
        val topActivity = ActivitiesManager.getTopActivity()
        if (topActivity != null) {
            topActivity.finish()
        }
        return com.alibaba.fastjson.JSON.parse(buildSuccessResponse("调用成功").toString()) as T
    }

    /**
     * 强制输出Log
     */
    fun log(params: JSONObject?): T {
        Log.d("weex_log", params?.getString("msg") ?: "")
        return com.alibaba.fastjson.JSON.parse(buildSuccessResponse("调用成功").toString()) as T
    }

    /**
     * 配置weex page属性
     *
     * @param params <pre>
     * title 标题
    </pre> *
     */
    fun setPageInfo(params: JSONObject?): T {
        // Any exception while reading or applying the title is swallowed, so this always reports
        // success.
        try {
            val title = params?.getString("title")
            setTitle(title)
        } catch (e: Exception) {
        }
        return com.alibaba.fastjson.JSON.parse(buildSuccessResponse("配置成功").toString()) as T
    }

    abstract fun setTitle(title: String?)

    /**
     * 弹出语信息
     *
     * @param params <pre>
     * type String    | 必须（提示类型）normal/success/warn
     * text String    | 必须（提示内容）
    </pre> *
     */
    fun toast(params: JSONObject?): T {
        // Both keys must be present. Their values may still be null and are passed on unchanged.
        if (params == null || !params.containsKey("type") || !params.containsKey("text")) {
            return com.alibaba.fastjson.JSON.parse(buildEmptyParamResponse().toString()) as T
        }
        return showToast(params.getString("type"), params.getString("text"))
    }

    fun showToast(type: String?, text: String?): T {
        val topActivity: Activity? = ActivitiesManager.getTopActivity()
        // The type picks the toast style: success, warn or normal. Any other value, null included,
        // returns an error and shows nothing.
        if ("success" == type) {
            ToastHelper.showToast(topActivity, text)
        } else if ("warn" == type) {
            ToastHelper.showWarningToast(topActivity, text)
        } else if ("normal" == type) {
            ToastHelper.showAlertToast(topActivity, text)
        } else {
            return com.alibaba.fastjson.JSON.parse(buildErrorResponse("type类型错误").toString()) as T
        }
        return com.alibaba.fastjson.JSON.parse(buildSuccessResponse("弹出toast成功").toString()) as T
    }
}
