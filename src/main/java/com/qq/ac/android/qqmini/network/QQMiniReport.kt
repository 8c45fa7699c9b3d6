/*
 * Sends a report with a mini game app id to the server on an IO coroutine and only logs the
 * outcome; the caller gets no result back.
 */
package com.qq.ac.android.qqmini.network

import android.text.TextUtils
import com.qq.ac.android.bean.httpresponse.QQMiniResponse
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object QQMiniReport {
    fun reportQQMiniGame(appId: String?) {
        // This early return on a null or empty id is what makes the non-null assertion inside the
        // coroutine hold.
        if (TextUtils.isEmpty(appId)) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["app_id"] = appId!!
            val url = RequestHelper.buildUrlWithParams("MiniGame/reportMiniGame", params)
            val response = RequestHelper.getObject(url, QQMiniResponse::class.java) as QQMiniResponse?
            if (response != null && response.isSuccess) {
                LogUtil.debugWithTag("reportQQMiniGame", "QQMiniReport success")
            } else {
                LogUtil.debugWithTag("reportQQMiniGame", "QQMiniReport error ${response?.errorCode}")
            }
        }

    }
}
