/*
 * Balance model whose getCoinBalance and getStoneBalance return balance and transBalance
 * unchanged.
 */
package com.qq.ac.android.live.balance.bean

import com.tencent.ilive.giftpanelcomponent_interface.model.BalanceInfo

/**
 * 送礼面板的余额：balance 为动漫币，transBalance 为活力石
 */
class LiveBalanceInfo : BalanceInfo() {
    var balance: Long = 0
    var transBalance: Long = 0

    fun getCoinBalance(): Long = balance

    fun getStoneBalance(): Long = transBalance
}
