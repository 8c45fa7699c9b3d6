package com.qq.ac.android.live.gift

import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider

/**
 * The app's look of the gift panel's balance and charge texts; 0 and null keep the panel's own.
 */
class GiftResProvider : GiftPanelResProvider {
    override fun getBalanceTvColor() = 0

    override fun getChargeText(): String? = null

    override fun getChargeTvColor() = 0
}
