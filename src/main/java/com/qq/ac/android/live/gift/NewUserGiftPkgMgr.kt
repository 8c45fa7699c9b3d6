package com.qq.ac.android.live.gift

import android.content.Context
import com.qq.ac.android.live.gift.utils.GiftSpUtil
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter

/**
 * Remembers which gifts of the new-user package the viewer has already looked at, so their red
 * dot shows only until the first tap. GiftSpUtil is set up by the panel before this is used.
 */
class NewUserGiftPkgMgr(adapter: GiftPanelComponentAdapter?) {
    fun setRedDotVisible(context: Context, giftId: Long, visible: Boolean) {
        GiftSpUtil.putBooleanValue(key(giftId), visible)
    }

    private fun key(giftId: Long) = "new_user_gift_red_dot_$giftId"
}
