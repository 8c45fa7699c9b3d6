/*
 * Bridges a WebView page and native code. The companion keeps callback state per int key in
 * SparseArrays, builds the JSON replies sent back to pages, and turns native events into
 * javascript: URLs loaded into the view. Callback names and arguments are stored under a key
 * through putCallbackParam, jsFunctionNames and the argument arrays. flushJsCallback,
 * dispatchPageEvent and notifyResume later read them by the same key and call into the page. Every
 * reply holds a status code and msg, sometimes with data: 2 success, 1 ok, -1 error or empty
 * parameters, -2 unsupported version, -3 invalid and -99 not logged in.
 */
package com.qq.ac.android.library.common.hybride

import android.app.Activity
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.utils.StringUtil
import com.tencent.smtt.sdk.WebView
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * WebView 与原生的通用接口桥辅助类
 */
open class WebInterfaceHelper {

    // 外部存储中的应用目录
    val storageDir: String =
        Environment.getExternalStorageDirectory().toString() + File.separator + "示例漫画"

    // 用于从其他线程切换执行的 Handler
    private val mainHandler = Handler()

    companion object companion {
        // Maps each int key to that key's callback names, such as WebView/SetActiveConfig_become,
        // and the JS function to run for each; putCallbackParam fills it.
        private val callbackConfigs = SparseArray<HashMap<String, String>>()

        var activeCallbackName: String? = null

        var originUrl: String? = null

        var cookieDomain: String? = null

        var loginSource: String? = null

        @JvmField
        var debugMode: String? = null

        @JvmField
        var isTestEnv: Boolean = false

        @JvmField
        var isGrayEnv: Boolean = false

        /** JS 回调函数名数组（通过 key 进行映射）   */
        @JvmField
        val jsFunctionNames = SparseArray<String>()
        /** JS 回调函数参数（通过 key 进行映射） */
        @JvmField
        val firstArgs = SparseArray<String>()
        // The second and third call arguments for flushJsCallback, keyed like jsFunctionNames; the
        // third one is optional.
        @JvmField
        val secondArgs = SparseArray<String>()
        @JvmField
        val thirdArgs = SparseArray<String>()
        @JvmField
        val extraValues = SparseArray<String>()

        @JvmField
        var isDownloadEnabled = false

        // Adds or overwrites one name-to-JS entry for the key, creating the inner map on the first
        // call for that key; two calls with key 3 and the same name leave only the second param.
        fun putCallbackParam(key: Int, name: String, param: String) {
            if (getCallbackMap()[key] == null) {
                val callbackMap = HashMap<String, String>()
                callbackMap[name] = param
                getCallbackMap()[key] = callbackMap
            } else {
                getCallbackMap()[key]!![name] = param
            }
        }

        fun getCallbackMap(): SparseArray<HashMap<String, String>> {
            return callbackConfigs
        }

        // Returns the stored map for the key, or a new empty map that is not saved, so a lookup on
        // an unregistered key simply yields null.
        fun getOrCreateCallbackMap(key: Int): HashMap<String, String> {
            val result = getCallbackMap()[key]
            return result ?: HashMap()
        }

        @JvmStatic
        fun flushJsCallback(view: WebView?, key: Int) {
            // Fires only when the function name and the first two arguments are all non-blank.
            // Each argument goes through JSONObject.quote so it arrives as a JS string literal:
            // name cb with args a and b loads javascript:cb("a","b");.
            if (!StringUtil.isBlank(jsFunctionNames[key]) && !StringUtil.isBlank(firstArgs[key]) && !StringUtil.isBlank(secondArgs[key])) {
                if (!StringUtil.isBlank(thirdArgs[key])) {
                    view?.loadUrl("javascript:" + jsFunctionNames[key] + "(" + JSONObject.quote(firstArgs[key]) + "," + JSONObject.quote(secondArgs[key]) + "," + JSONObject.quote(thirdArgs[key]) + ");")
                } else {
                    view?.loadUrl("javascript:" + jsFunctionNames[key] + "(" + JSONObject.quote(firstArgs[key]) + "," + JSONObject.quote(secondArgs[key]) + ");")
                }
                // Only the arguments are cleared and the function name stays, so the same key
                // fires again only after new first and second arguments are stored.
                firstArgs.remove(key)
                secondArgs.remove(key)
                thirdArgs.remove(key)
            }
        }

        // 登录判断
        fun isLoggedIn(): Boolean {
            return LoginManager.isLoggedIn()
        }

        fun dispatchPageEvent(view: WebView?, event: HybridePageEvent, key: Int) {
            val eventName = event.eventName
            val result = event.callBackResult
            // ActiveCallback events with type become or resign run the no-argument JS function
            // registered under the matching SetActiveConfig name; an unset name or a null view
            // does nothing.
            if (eventName == "ActiveCallback" && result["type"] == "become") {
                val js = getOrCreateCallbackMap(key)["WebView/SetActiveConfig_become"]
                if (!StringUtil.isEmptyOrNullString(js) && view != null) {
                    view.loadUrl("javascript:$js()")
                }
            } else if (eventName == "ActiveCallback" && result["type"] == "resign") {
                val js = getOrCreateCallbackMap(key)["WebView/SetActiveConfig_resign"]
                if (!StringUtil.isEmptyOrNullString(js) && view != null) {
                    view.loadUrl("javascript:$js()")
                }
            } else {
                // Any other event goes to the page's ek.emit, guarded so pages without ek are
                // untouched. The name is quoted, but result is inserted in its string form, so
                // that form must already be valid JS such as a JSON object.
                val jsUrl = "javascript: window.ek&&ek.emit&&ek.emit(${JSONObject.quote(eventName)},$result)"
                view?.loadUrl(jsUrl)
            }
        }

        // 页面重新可见：执行页面通过 SetActiveConfig 注册的 become 回调
        fun notifyResume(view: WebView?, key: Int) {
            val js = getOrCreateCallbackMap(key)["WebView/SetActiveConfig_become"]
            if (!StringUtil.isEmptyOrNullString(js) && view != null) {
                view.loadUrl("javascript:$js()")
            }
        }

        fun finishActivity(activity: Activity) {
            activity.finish()
        }

        // Strips brackets and double quotes, then splits on commas, so ["a","b"] gives a and b. A
        // comma inside a value also splits it, and an empty input gives one empty element.
        fun splitParams(params: String): Array<String> {
            val result = params.replace("[", "").replace("]", "").replace("\"".toRegex(), "")
            return result.split(",".toRegex()).toTypedArray()
        }

        // 错误返回
        fun buildErrorResponse(msg: String): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                // Status -1 is shared with buildEmptyParamResponse and buildFailedResponse, so
                // those replies differ only in msg.
                jsonObject.put("status", -1)
                jsonObject.put("msg", msg)
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 失败返回
        fun buildFailedResponse(msg: String): JSONObject {
            return buildErrorResponse(msg)
        }

        // 成功返回
        fun buildSuccessResponse(msg: String): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", 2)
                jsonObject.put("msg", msg)
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 成功返回，返回标识
        fun buildSuccessWithKeyResponse(msg: String, key: String): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", 2)
                jsonObject.put("msg", msg)
                val dataJson = JSONObject()
                dataJson.put("key", key)
                jsonObject.put("data", dataJson)
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 登陆信息返回
        fun buildLoginInfoResponse(key: String): JSONObject {
            var jsonObject = JSONObject()
            try {
                val dataJson = JSONObject()
                val userInfoJson = JSONObject()
                val loginManager = LoginManager
                // A user who is not logged in gets the -99 reply from buildNotLoggedInResponse
                // instead; a JSONException is swallowed and whatever was filled so far is
                // returned.
                if (loginManager.isLoggedIn()) {
                    // login_type stays 0 when neither isQqLogin nor isWxLogin holds, and user_info
                    // is then sent empty. The two branches put the same three values under
                    // different keys, open_ prefixed versus plain.
                    var loginType = 0
                    if (loginManager.isQqLogin()) {
                        userInfoJson.put("open_appid", loginManager.getAppId())
                        userInfoJson.put("open_openid", loginManager.getOpenId())
                        userInfoJson.put("open_access_token", loginManager.getAccessToken())
                        loginType = 4
                    } else if (loginManager.isWxLogin()) {
                        userInfoJson.put("appid", loginManager.getAppId())
                        userInfoJson.put("openid", loginManager.getOpenId())
                        userInfoJson.put("access_token", loginManager.getAccessToken())
                        loginType = 2
                    }
                    jsonObject.put("status", 2)
                    jsonObject.put("msg", "已经登录")
                    dataJson.put("login_type", loginType)
                    dataJson.put("key", key)
                    dataJson.put("login_id", StringUtil.parseLongOrZero(loginManager.getEncodedUin()))
                    dataJson.put("head_pic", loginManager.getQqHead())
                    dataJson.put("nick_name", loginManager.getNickName())
                    dataJson.put("user_info", userInfoJson)
                    jsonObject.put("data", dataJson)
                } else {
                    jsonObject = buildNotLoggedInResponse()
                }
            } catch (e: JSONException) {
            }

            return jsonObject
        }

        // 未登录信息返回
        fun buildNotLoggedInResponse(): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", -99)
                jsonObject.put("msg", "未登录")
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 状态为 1 的返回
        fun buildOkResponse(msg: String): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", 1)
                jsonObject.put("msg", msg)
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 版本不支持
        fun buildVersionUnsupportedResponse(): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", -2)
                jsonObject.put("msg", "当前APP版本不支持此功能，请更新到最新版示例漫画APP")
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 无效参数
        fun buildInvalidResponse(msg: String): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", -3)
                jsonObject.put("msg", msg)
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        // 参数为空
        fun buildEmptyParamResponse(): JSONObject {
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                jsonObject.put("status", -1)
                jsonObject.put("msg", "参数为空")
            } catch (e: JSONException) {
                return JSONObject()
            }

            return jsonObject
        }

        fun sendServerCallback(webView: WebView?, callId: Int, msg: String?) {
            // A null view, a null msg or a callId of 0 or below returns without doing anything.
            if (webView == null || callId <= 0 || msg == null) {
                return
            }
            val sb = StringBuffer()
            // msg is appended unquoted, so it must itself be a JS expression: callId 7 with msg
            // {"a":1} loads javascript:ek.ac.inform(7,{"a":1},{from_server:true});.
            sb.append("javascript:ek.ac.inform").append("(")
                .append(callId).append(",")
                .append(msg).append(",")
                .append("{from_server:true}").append(");")
            // Posting runs loadUrl on the view's own thread, so callers on any thread can use
            // this; a NullPointerException during the load is swallowed.
            webView.post {
                try {
                    if (webView != null) {
                        webView.loadUrl(sb.toString())
                    }
                } catch (e: NullPointerException) {
                }
            }
        }

        // Works like sendServerCallback but takes a JSONObject, serialized with toString, and
        // passes no third from_server argument.
        fun sendServerCallbackObject(webView: WebView?, callId: Int, msg: JSONObject?) {
            if (webView == null || callId <= 0 || msg == null) {
                return
            }
            val sb = StringBuffer()
            sb.append("javascript:ek.ac.inform").append("(")
                .append(callId).append(",")
                .append(msg.toString()).append(");")
            webView.post {
                try {
                    if (webView != null) {
                        webView.loadUrl(sb.toString())
                    }
                } catch (e: NullPointerException) {
                }
            }
        }

        fun emitCallOutPage(webView: WebView?) {
            // Emits CallOutPage with no payload through the same guarded ek.emit channel that
            // dispatchPageEvent uses.
            val callOutPageUrl = "javascript: window.ek&&ek.emit&&ek.emit('" + "CallOutPage" + "')"
            webView?.loadUrl(callOutPageUrl)
        }

        /** Tells the loaded page that it is shown, on the same event channel as CallOutPage. */
        fun notifyPageShow(webView: WebView?) {
            webView?.loadUrl("javascript: window.ek&&ek.emit&&ek.emit('PageShow')")
        }
    }

    /** 构建 UA */
    fun buildUserAgent(): String {
        // Yields a string such as Weex/0.28.0 (brand; Android 33) DemoComics_Client_Android/
        // followed by DeviceManager's versionName, which is held in the variable model.
        val deviceBrand = Build.BRAND
        val version = Build.VERSION.SDK_INT
        val model = DeviceManager.getInstance().versionName
        return "Weex/0.28.0 ($deviceBrand; Android $version) DemoComics_Client_Android/$model"
    }

    fun loadCallbackAsync(mWebView: WebView, callback: String, result: String?) {
        mWebView.post {
            try {
                val buffer = StringBuilder().apply {
                    append("javascript:")
                    append(callback)
                    append("(")
                    // A null result becomes the text null, so the callback receives the string
                    // "null"; every result arrives as a single quoted JS string argument.
                    append(JSONObject.quote(result.toString()))
                    append(")")
                }
                mWebView.loadUrl(buffer.toString())
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Runs the action at once when already on the main looper. Otherwise it posts through
     * mainHandler, which the no-argument Handler constructor binds to the looper of the thread
     * that created this helper.
     */
    fun runOnMainThread(action: Runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(action)
        } else {
            action.run()
        }
    }
}
