/*
 * Post-vote ad that pairs an optional title view with the jump action run on click; JSON item_id
 * maps to itemId.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class VoteSuccessAd(
        // 视图修改
        var view: VoteSuccessAdTitle?,
        // 点击跳转 跳转活动页
        var action: ViewJumpAction,
        @SerializedName("item_id") var itemId: Long?
) {

    data class VoteSuccessAdTitle(
            var title: String?
    )
}
