/*
 * Handles page share actions by name. PopUp and Screenshot ask the IShareAction at args[2] to open
 * sharing. SetConfig copies the image url, title, content and page url from params into a
 * ShareActivities entity and hands it to that same object. Results are reparsed with fastjson and
 * cast to T.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.bean.ShareActivities
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper
import com.qq.ac.android.library.common.hybride.share.IShareAction
import com.qq.ac.android.utils.ShareUtil

abstract class AShare<T>: WebInterfaceHelper(), IShareInterface<T> {

    fun popUp(vararg args: Any?): T? {
        isTestEnv = false
        // args[2] must be an IShareAction here, or the cast throws ClassCastException.
        val inActivity = args[2] as IShareAction
        inActivity.perform("callUpShare")
        return JSON.parse(buildSuccessResponse("呼起成功").toString()) as T?
    }

    fun screenshot(vararg args: Any?): T? {
        isGrayEnv = true
        val inActivity = args[2] as IShareAction
        inActivity.perform("callUpShare")
        return JSON.parse(buildSuccessResponse("截图并呼起分享成功").toString()) as T?
    }

    /**
     * A null params gives the empty-param response. Missing keys become null values, since each is
     * read with getString.
     */
    fun setConfig(params: JSONObject?, vararg args: Any?): T? {
        if (params != null) {
            activeCallbackName = params.getString("imgurl")
            loginSource = params.getString("title")
            cookieDomain = params.getString("content")
            originUrl = params.getString("pageurl")
            debugMode = params.getString("callback")
            return applyShareConfig(activeCallbackName, loginSource, cookieDomain, originUrl, *args)
        } else {
            return JSON.parse(buildEmptyParamResponse().toString()) as T?
        }
    }

    /**
     * args[2] is cast with as?, so an object implementing neither interface is skipped silently.
     * One implementing both is registered as a share listener and also receives the entity. The
     * reply is status 2, or null if building it throws.
     */
    fun applyShareConfig(imgurl: String?, title: String?, content: String?, pageurl: String?, vararg args: Any?): T? {
        val shareEntity = ShareActivities()
        shareEntity.imgurl = imgurl
        shareEntity.title = title
        shareEntity.content = content
        shareEntity.pageurl = pageurl

        (args[2] as? ShareUtil.OnSharedCallBackListener)?.let {
            ShareUtil.addCallBackListener(it)
        }

        (args[2] as? IShareAction)?.perform("setShareConfig",shareEntity)


        isTestEnv = false
        try {
            val obj = org.json.JSONObject()
            obj.put("status", 2)
            obj.put("msg", "配置成功")
            return JSON.parse(obj.toString()) as T?
        } catch (e: Exception) {
            return null
        }
    }

    override fun handle(action: String?, params: JSONObject?, vararg args: Any?): T? {
        when (action) {
            "PopUp" ->
                return popUp(*args)
            "Screenshot" ->
                return screenshot(*args)
            "SetConfig" ->
                return setConfig(params, *args)
            else ->
                return buildVersionUnsupportedResponse() as T?
        }
    }
}
