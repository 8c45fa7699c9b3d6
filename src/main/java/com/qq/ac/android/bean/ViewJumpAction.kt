/*
 * A jump action that may open a WeChat mini program, whose path is either given directly or built
 * from the name and JSON-encoded params.
 */
package com.qq.ac.android.bean

import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.view.dynamicview.bean.ActionParams

data class ViewJumpAction(var name: String?, var params: ActionParams?, var from: String?, var receiver: String? = ""): PubJumpType() {
    fun isWeChatMiniProgram(): Boolean {
        return receiver == "wechat_mini_program"
    }

    fun getWeChatMiniPath(): String? {
        if (name == "wechat_mini") {
            // A null params or null pathUrl gives an empty string, not null.
            return params?.pathUrl ?: ""
        }
        // Other names build a page path, e.g. "topic" gives "/topic/index?params=" plus
        // GsonUtil.toJson(params).
        return "/" + name + "/index" + "?params=" + GsonUtil.toJson(params)
    }
}
