/*
 * Wraps the home tag list, supports the Kotlin in operator for tab ids, and tightens the success
 * check.
 */
package com.qq.ac.android.bean.httpresponse

import android.text.TextUtils
import com.qq.ac.android.bean.HomeTagBean

data class HomeTagResponse(var data: ArrayList<HomeTagBean>?) : BaseResponse() {
    operator fun contains(tagId: String?): Boolean {
        // Returns false for a null list, an empty or null tagId, or a tab whose tabId is null; for
        // example, "5" in a list holding tabId "5" gives true.
        return data?.find { !TextUtils.isEmpty(tagId) && it.tabId?.equals(tagId) ?: false } != null
    }

    override fun isSuccess(): Boolean {
        // A base success with a null or empty list still counts as failure.
        val dataStatus = data?.isNotEmpty() ?: false
        return super.isSuccess() && dataStatus
    }
}
