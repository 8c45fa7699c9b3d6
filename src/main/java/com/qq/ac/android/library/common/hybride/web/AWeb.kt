/*
 * Runs named actions from web page script as native screen operations. dispatch picks a handler by
 * the action string. Each handler works on the activity at the top of ActivitiesManager, builds an
 * org.json reply, re-parses its text with fastjson and casts it to T. Handlers that take args read
 * a per-call object at index 2, an activity or an IShareAction, and setActiveConfig and
 * setAppearConfig store callback names keyed by that object's hash code. Subclasses supply what
 * indexes 0 and 1 mean, plus invokeCallback and back.
 */
package com.qq.ac.android.library.common.hybride.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import android.widget.EditText
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.R
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.share.IShareAction
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.EmojiUtil
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.Md5Utils
import com.qq.ac.android.utils.PicturesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.ThirdPartyAuthUtil
import com.qq.ac.android.utils.TimeUtil
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.WebActivity
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONException

/**
 * T is only produced by unchecked casts of fastjson parse results, or of
 * buildVersionUnsupportedResponse(), so a subclass must use a T those values fit, such as Any.
 */
abstract class AWeb<T> : WebInterfaceHelper(), IWebInterface<T> {

    /**
     * Works only when the top activity is a WebActivity. A non-empty visible_type is handed to
     * setActionBarVisible before buildTopBarResult checks it, so a value such as "3" still reaches
     * the activity while the reply carries status -1.
     */
    fun popTopBar(param: JSONObject?): T {
        var result: Any? = null
        val topActivity = ActivitiesManager.getTopActivity()
        if (topActivity is WebActivity) {
            val visibleType = param?.getString("visible_type")
            if (!TextUtils.isEmpty(visibleType)) {
                topActivity.setActionBarVisible(visibleType)
                result = buildTopBarResult(visibleType)
            } else {
                val data = buildErrorResponse("参数为空")
                result = JSONObject.parse(data.toString())
            }
        } else {
            val response = buildFailedResponse("页面不存在")
            result = JSONObject.parse(response.toString())
        }

        return result as T
    }

    /**
     * Needs at least three args, since args[2] is read directly. If that entry is not an Activity,
     * the top activity is used instead. The success reply only confirms that the save request was
     * issued.
     */
    fun saveImage(param: JSONObject?, vararg args: Any?): T {
        val dataUri = param?.getString("androidImgData")
        val activity = args[2] as? Activity ?: ActivitiesManager.getTopActivity()
        PicturesUtil.requestSaveImage(dataUri, activity)
        val result = JSONObject.parse(buildSuccessResponse("接口调用成功").toString())
        return result as T
    }

    /**
     * A null webScreenshot means the page is not ready, so a toast and a failure reply are given
     * before any file work.
     */
    fun screenshot(): T {
        var result: Any? = null
        val activity = ActivitiesManager.getTopActivity()
        if (activity is WebActivity) {
            val webScreenshot = activity.webScreenshot
            if (webScreenshot == null) {
                ToastHelper.showAlertToast(activity, "界面还未准备好，请稍后再试")
                result = JSONObject.parse(buildFailedResponse("截屏失败，原因：界面还未准备好").toString())
                return result as T
            }
            // When storageDir cannot be made, path becomes "" after an alert toast, and the save
            // is still attempted with it.
            val path: String?
            if (FileUtil.makeDirs(storageDir)) {
                path = storageDir
            } else if (FileUtil.makeDirs(storageDir)) {
                path = storageDir
            } else {
                path = ""
                ToastHelper.showAlertRes(activity, R.string.pic_save_failed)
            }
            val byteArrayOutputStream = ByteArrayOutputStream()
            // The whole bitmap is buffered in memory as a JPEG at maximum quality 100 before
            // FileUtil.saveImage writes it.
            webScreenshot.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

            // The file name is the current time in milliseconds as text.
            val imagePath = FileUtil.saveImage(byteArrayOutputStream.toByteArray(), path, ("" + System.currentTimeMillis().toString()))
            try {
                // Closing a ByteArrayOutputStream has no effect on bytes already taken, so a
                // failure here is ignored.
                byteArrayOutputStream.close()
            } catch (ignored: Exception) {

            }

            // A null path from FileUtil.saveImage signals failure. On success, the saved path is
            // shown as the toast subtitle.
            if (null == imagePath) {
                ToastHelper.showAlertRes(activity, R.string.pic_save_failed)
                return JSONObject.parse(buildFailedResponse("截屏失败，原因：图片保存失败").toString()) as T
            } else {
                ToastHelper.showToastWithSubtitle(activity, "保存成功", imagePath)
            }
            result = JSONObject.parse(buildSuccessResponse("截屏成功").toString())
        } else {
            result = JSONObject.parse(buildFailedResponse("截屏失败，原因：当前不在web页").toString())
        }

        return result as T
    }

    /**
     * Both callback_resign and callback_become must be present, or the empty-parameter reply is
     * returned and nothing is stored. Each name goes under its own action key for the hash code of
     * args[2], which must exist.
     */
    fun setActiveConfig(param: JSONObject?, vararg args: Any?): T {
        var data = org.json.JSONObject()
        val activity = args[2]
        if (param != null && param.containsKey("callback_resign") && param.containsKey("callback_become")) {
            val resign = param.getString("callback_resign")
            val become = param.getString("callback_become")
            putCallbackParam(activity.hashCode(), "WebView/SetActiveConfig_resign", resign)
            putCallbackParam(activity.hashCode(), "WebView/SetActiveConfig_become", become)
            // Status 2 is the success value in the replies this class builds by hand.
            data.put("status", 2)
            data.put("msg", "获取成功")
        } else {
            data = buildEmptyParamResponse()
        }
        return JSONObject.parse(data.toString()) as T
    }

    /**
     * Always replies with status 2. The callback is stored only when args has an index 2, and a
     * null param stores a null name.
     */
    fun setAppearConfig(param: JSONObject?, vararg args: Any?): T {
        val data = org.json.JSONObject()
        data.put("status", 2)
        data.put("msg", "获取成功")
        if (args.size > 2) {
            val activity = args[2]
            jsFunctionNames.put(activity.hashCode(), param?.getString("callback"))
        }
        return JSONObject.parse(data.toString()) as T
    }

    /**
     * on="2" keeps the top activity's screen on and on="1" clears that flag. Any other value,
     * including a missing one, fails with the value echoed, e.g. "on=null".
     */
    fun setScreenOn(param: JSONObject?): T {
        val status = param?.getString("on")
        val activity = ActivitiesManager.getTopActivity()

        if ("2" == status) { // 常亮
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return JSONObject.parse(buildSuccessResponse("设置成功").toString()) as T
        } else if ("1" == status) { // 不亮
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return JSONObject.parse(buildSuccessResponse("设置成功").toString()) as T
        } else {
            return JSONObject.parse(buildFailedResponse("设置失败 on=" + status).toString()) as T
        }
    }

    /**
     * The callback name becomes the activity's appTitle and is also recorded in pageHeaders under
     * the MD5 of the current sourceUrl, tying the entry to that URL.
     */
    fun setWebBackConfig(param: JSONObject?): T {
        val activity = ActivitiesManager.getTopActivity()
        if (activity is WebActivity) {
            val data = org.json.JSONObject()
            data.put("status", 2)
            data.put("msg", "获取成功")
            activity.appTitle = param?.getString("callback")
            activity.pageHeaders.put(Md5Utils.getStringMd5(activity.sourceUrl), activity.appTitle)

            return JSONObject.parse(data.toString()) as T
        } else {
            return JSONObject.parse(buildFailedResponse("当前不在web页").toString()) as T
        }
    }

    /**
     * Sets isDownloadEnabled before sharing. args[2] is cast without a check, so it must be an
     * IShareAction. The reply reports success once perform has been called.
     */
    fun shareImage(param: JSONObject?, vararg args: Any?): T {
        isDownloadEnabled = true
        val dataUri = param?.getString("androidImgData")
        val shareAction = args[2] as IShareAction
        shareAction.perform("webShareImage", dataUri)
        return JSONObject.parse(buildSuccessResponse("接口调用成功").toString()) as T
    }

    /**
     * Lists supported actions by reflection over JsCallbackConstant's fields, grouping names by
     * the part before the first underscore. For example, fields A_X, A_Y and B_Z give
     * {"A":["X","Y"],"B":["Z"]}.
     */
    fun supportList(): T {
        var response = org.json.JSONObject()

        try {
            val klass = Class.forName("com.qq.ac.android.core.constant.JsCallbackConstant")
            val fields = klass.getDeclaredFields()
            val groupsJson = org.json.JSONObject()
            for (field in fields) {
                val name = field.getName()
                // 分割
                val separatorIndex = name.indexOf("_", 0)
                val prefix = name.substring(0, separatorIndex)
                val postfix = name.substring(separatorIndex + 1)

                val jsonarr: JSONArray
                // A known prefix reuses its existing array, so all postfixes of one group gather
                // in one array before it is put back.
                if (groupsJson.has(prefix))
                    jsonarr = groupsJson.getJSONArray(prefix)
                else
                    jsonarr = JSONArray()

                jsonarr.put(postfix)
                groupsJson.put(prefix, jsonarr)
            }
            response.put("status", 2)
            response.put("msg", "获取成功")
            response.put("data", groupsJson)
        } catch (e: JSONException) {
            response = buildFailedResponse(e.toString())
        } catch (e: ClassNotFoundException) {
            response = buildFailedResponse(e.toString())
        }

        return JSONObject.parse(response.toString()) as T
    }

    /**
     * Both type and text keys are required. Otherwise no toast is shown and the empty-parameter
     * reply is returned.
     */
    fun showToast(param: JSONObject?): T {
        if (param != null && param.containsKey("type") && param.containsKey("text")) {
            val type = param.getString("type")
            val text = param.getString("text")

            return showTypedToast(type, text)
        } else {
            val data = buildEmptyParamResponse()
            return JSONObject.parse(data.toString()) as T
        }
    }

    /**
     * "success", "warn" and "normal" each pick a different ToastHelper style. Any other type,
     * including null, shows nothing and returns a failure.
     */
    fun showTypedToast(type: String?, text: String?): T {
        val activity = ActivitiesManager.getTopActivity()
        if ("success" == type) {
            ToastHelper.showToast(activity, text)
        } else if ("warn" == type) {
            ToastHelper.showWarningToast(activity, text)
        } else if ("normal" == type) {
            ToastHelper.showAlertToast(activity, text)
        } else {
            return JSONObject.parse(buildFailedResponse("type类型错误").toString()) as T
        }
        return JSONObject.parse(buildSuccessResponse("弹出toast成功").toString()) as T
    }

    /**
     * Handlers that take args get them forwarded unchanged. A null or unknown action returns
     * buildVersionUnsupportedResponse() cast to T without re-parsing.
     */
    override fun dispatch(action: String?, param: JSONObject?, vararg args: Any?): T {
        action?.let {
            when (it) {
                "Back_v2" -> return back(param, *args)
                "Toast" -> return showToast(param)
                "SupportList" -> return supportList()
                "ShareImage" -> return shareImage(param, *args)
                "SaveImage" -> return saveImage(param, *args)
                "PopTopBar" -> return popTopBar(param)
                "SetScreenOn" -> return setScreenOn(param)
                "SetAppearConfig" -> return setAppearConfig(param, *args)
                "GetBasicInfo" -> return getBasicInfo(param)
                "Close" -> return close()
                "PopNativeEditor" -> return popNativeEditor(param, *args)
                "CallUpClient" -> return callUpClient(param, *args)
                "OpenUrl" -> return openUrl(param)
                "Screenshot" -> return screenshot()
                "SetActiveConfig" -> return setActiveConfig(param, *args)
                "SetWebBackConfig" -> return setWebBackConfig(param)
                "ChangeOrientation" -> return changeOrientation(param)
                else -> {}
            }
        }
        return buildVersionUnsupportedResponse() as T
    }

    /**
     * Opens scheme_url with an ACTION_VIEW intent in a new task, but only when ThirdPartyAuthUtil
     * accepts it as a third-party scheme. An empty scheme fails, and a null param gives the
     * empty-parameter reply.
     */
    fun callUpClient(param: JSONObject?, vararg args: Any?): T {
        var result: org.json.JSONObject? = null
        if (param != null) {
            try {
                val scheme = param.getString("scheme_url")
                if (!StringUtil.isEmptyOrNullString(scheme)) {
                    if (ThirdPartyAuthUtil.instance.isThirdPartyScheme(scheme)) {
                        val browserIntent = Intent("android.intent.action.VIEW", Uri.parse(scheme))
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ActivitiesManager.getTopActivity().startActivity(browserIntent)
                        result = buildSuccessResponse("跳转成功")
                    } else {
                        result = buildOkResponse("不能打开其他APP")
                    }
                } else {
                    result = buildFailedResponse("参数为空")
                }
            } catch (e: Exception) {
                result = buildOkResponse("不能打开其他APP")
            }

            return JSONObject.parse(result.toString()) as T
        }
        return JSONObject.parse(buildEmptyParamResponse().toString()) as T
    }


    /**
     * Only "1" and "2" are accepted, and the value is echoed back. For example, "2" gives status 2
     * with data {"visible_type":"2"}, while "0" gives status -1 and no data.
     */
    fun buildTopBarResult(visibleType: String?): T {
        var data = org.json.JSONObject()
        try {
            if ("1" == visibleType || "2" == visibleType) {
                data.put("status", 2)
                data.put("msg", "设置成功")
                val obj = org.json.JSONObject()
                obj.put("visible_type", visibleType)
                data.put("data", obj)
            } else {
                data.put("status", -1)
                data.put("msg", "参数只支持1或2")
            }
        } catch (e: JSONException) {
            data = buildFailedResponse(e.toString())
        }

        return JSONObject.parse(data.toString()) as T
    }

    /**
     * Requires a WebActivity on top. screen_type "2" passes false to setOrientationFullScreen; any
     * other value, including a missing one, passes true.
     */
    fun changeOrientation(param: JSONObject?): T {
        var data: org.json.JSONObject
        val activity = ActivitiesManager.getTopActivity()
        if (activity == null || activity !is WebActivity) {
            data = buildFailedResponse("页面不存在")
            return JSONObject.parse(data.toString()) as T
        }

        if (param != null) {
            val screenType = param.getString("screen_type")
            var isHide = "2" != screenType
            activity.setOrientationFullScreen(isHide)
            data = buildSuccessResponse("调用成功")
        } else {
            data = buildEmptyParamResponse()
        }
        return JSONObject.parse(data.toString()) as T
    }

    /**
     * Finishes whichever activity is on top, if any, and always reports success. It is open, so
     * subclasses may replace this behavior.
     */
    open fun close(): T {
        val activity = ActivitiesManager.getTopActivity()
        if (activity != null) {
            activity.finish()
        }
        val data = buildSuccessResponse("调用成功")
        return JSONObject.parse(data.toString()) as T
    }

    /**
     * Reads tabTestReport from the top activity when it is a BaseActionBarActivity. A null or
     * empty report, or any other kind of activity, replaces the prepared success reply with a
     * failure.
     */
    fun getBasicInfo(param: JSONObject?): T {
        var result = org.json.JSONObject()
        try {
            result.put("status", 2)
            result.put("msg", "数据获取成功")
            val activity = ActivitiesManager.getTopActivity()
            var data: org.json.JSONObject? = null
            if (activity is BaseActionBarActivity) {
                data = activity.tabTestReport
            }
            if (data == null || data.length() == 0) {
                result = buildFailedResponse("信息获取失败，原因:参数解析错误")
            } else {
                result.put("data", data)
            }
        } catch (e: JSONException) {
            result = buildFailedResponse("信息获取失败，原因:" + e.message)
        }
        return JSONObject.parse(result.toString()) as T
    }

    /**
     * Fails when no activity is on top. A null param gives the empty-parameter reply; otherwise
     * url, which is null when the key is missing, goes to buildOpenUrlResult.
     */
    fun openUrl(param: JSONObject?): T {
        var result: Any? = null
        if (ActivitiesManager.getTopActivity() == null) {
            result = JSONObject.parse(buildFailedResponse("页面不存在").toString())
        } else {
            val url = param?.getString("url")
            val data: org.json.JSONObject?
            if (param != null) {
                data = buildOpenUrlResult(url)
                result = JSONObject.parse(data.toString())
            } else {
                data = buildEmptyParamResponse()
                result = JSONObject.parse(data.toString())
            }
        }
        return result as T
    }

    /**
     * Opens the page, then returns status 2 with a key that is the MD5 of "Client|OpenUrl|",
     * LoginManager.getFakedUin() and the current time, joined by "|". A JSONException is dropped
     * and whatever was already put is returned.
     */
    fun buildOpenUrlResult(url: String?): org.json.JSONObject {
        var data = org.json.JSONObject()
        try {
            UIHelper.openWebPage(ActivitiesManager.getTopActivity(), url, "示例应用")
            data.put("status", 2)
            data.put("msg", "跳转成功")
            val obj = org.json.JSONObject()
            obj.put("key", Md5Utils.getStringMd5("Client|OpenUrl|" + LoginManager.getFakedUin() + "|" + TimeUtil.getCurrentTime()))
            data.put("data", obj)
        } catch (e: JSONException) {

        }

        return data
    }

    /**
     * Needs a WebActivity on top. visible_type "1" passes false to setEditorMode and anything else
     * passes true. The watcher sends text to callback on submit and to callback_change on each
     * edit, through invokeCallback with this call's args.
     */
    fun popNativeEditor(param: JSONObject?, vararg args: Any?): T {
        var result: Any? = null
        val activity = ActivitiesManager.getTopActivity()

        if (activity is WebActivity) {
            if (param != null) {
                val on = param.getString("visible_type")
                val callback = param.getString("callback")
                val callback_change = param.getString("callback_change")
                activity.setEditorMode(if ("1" == on) false else true,
                        object : INativeEditorWacher {

                            override fun onSubmit(editor: EditText, content: String) {
                                if (callback != null) {
                                    submitText(callback, editor, content, true)
                                }
                            }

                            override fun onContentChange(editor: EditText, content: String) {
                                if (callback_change != null) {
                                    submitText(callback_change, editor, content, false)
                                }
                            }

                            // Empty text is ignored, and text with emoji is refused with a toast.
                            // Only a submit clears the editor, so content changes are reported
                            // without wiping what the user typed.
                            fun submitText(callback: String, editor: EditText, text: String, notice: Boolean) {
                                if (!StringUtil.isEmptyOrNullString(text)) {
                                    if (EmojiUtil.containsEmoji(text)) {
                                        ToastHelper.showAlertToast(activity, "不支持输入Emoji表情")
                                        return
                                    }
                                    val content = text.replace("'".toRegex(), "\\'")
                                    invokeCallback(callback, content, *args)
                                    if (notice) {
                                        editor.setText("")
                                    }
                                }
                            }
                        })
                result = JSONObject.parse(buildSuccessResponse("呼起成功").toString())
            } else {
                result = JSONObject.parse(buildEmptyParamResponse().toString())
            }
        } else {
            result = JSONObject.parse(buildFailedResponse("呼起失败").toString())
        }
        return result as T
    }

    /**
     * js回调
     */
    abstract fun invokeCallback(callback: String, content: String?,
                                vararg args: Any?)

    /**
     * 返回
     */
    abstract fun back(param: JSONObject?, vararg args: Any?): T
}
