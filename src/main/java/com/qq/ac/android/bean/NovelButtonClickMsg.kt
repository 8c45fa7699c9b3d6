/*
 * Carries a novel view's button click: the clicked View, module id, jump action and button name.
 */
package com.qq.ac.android.bean

import android.view.View
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NovelButtonClickMsg(var view: View, @SerializedName("module_id") var moduleId: String?, var action: ViewJumpAction?,
                               @SerializedName("button_name")var buttonName: String?):Serializable
