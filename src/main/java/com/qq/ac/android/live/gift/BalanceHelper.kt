/*
 * Process-wide holder of the viewer's coin and stone balances. setBalance writes both, and
 * queryBalance refreshes them asynchronously from the SDK's balance service.
 */
package com.qq.ac.android.live.gift

import com.qq.ac.android.live.balance.bean.QueryBalanceInfo
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp
import com.tencent.livesdk.servicefactory.ServiceAccessor

/**
 * The viewer's last known balances in the live room: coins and (reward) stones.
 */
object BalanceHelper {
    @JvmStatic
    var coinBalance = 0L
        /**
         * Writes go only through setBalance, so the two values change together.
         */
        private set

    @JvmStatic
    var stoneBalance = 0L
        private set

    @JvmStatic
    fun setBalance(coin: Long, stone: Long) {
        coinBalance = coin
        stoneBalance = stone
    }

    /** Asks the balance service again; a failure keeps the last balances. */
    fun queryBalance(serviceAccessor: ServiceAccessor?) {
        // Returns without querying when the accessor is null or yields no BalanceServiceInterface.
        val service = serviceAccessor?.getService(BalanceServiceInterface::class.java) as? BalanceServiceInterface ?: return
        service.queryTBalance(QueryTBalanceReq(), object : BalanceServiceInterface.QueryTBalanceCallback {
            override fun onFail(errCode: Int, errMsg: String) {
            }

            // Only a QueryBalanceInfo reply updates the values, with balance becoming coins and
            // transBalance becoming stones; any other reply type is ignored.
            override fun onGetBalance(rsp: QueryTBalanceRsp) {
                (rsp as? QueryBalanceInfo)?.let { setBalance(it.balance, it.transBalance) }
            }
        })
    }
}
