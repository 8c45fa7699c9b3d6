/*
 * Holds home DynamicViewData items plus isCache and needRefresh flags, and errorCode is read from
 * the JSON key error_code.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

data class NovelHomeData(var list: ArrayList<DynamicViewData>?, var isCache: Boolean = false, var needRefresh: Boolean = true, @SerializedName("error_code") var errorCode: Int)
