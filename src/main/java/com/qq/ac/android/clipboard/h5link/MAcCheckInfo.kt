package com.qq.ac.android.clipboard.h5link

import com.qq.ac.android.view.dynamicview.bean.ViewAction
import java.io.Serializable

/**
 *
 * @param type 跳转类型
 * @param adtag 渠道标记
 * @param action 跳转 action
 * @param info 弹窗 info
 * @param report 上报数据
 *
 * type=0 默认
 * type=1 直接跳转
 * type=2 弹窗后跳转
 */
data class MAcCheckInfo (
    val type: Int = 0,
    val action: ViewAction?,
    val report: Report?,
    val info: DialogInfo?,
    val adtag: String?
): Serializable {

    /**
     * Type 2 without info fails this check, and isOnlyJump is false for it too.
     */
    fun isJumpAndDialog(): Boolean {
        return this.type == 2 && this.info != null
    }

    fun isOnlyJump() :Boolean {
        return this.type == 1
    }
}
