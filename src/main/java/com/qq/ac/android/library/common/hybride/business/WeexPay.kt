/*
 * Adapts the pay flow to Weex. invoke runs the base pay logic inside runOnMainThread and passes
 * any non-null result to the JSCallback at args[0]. callbackAsync parses each non-null payload as
 * JSON and sends it to that callback, keeping it alive for further calls.
 */
package com.qq.ac.android.library.common.hybride.business

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.bean.MidasPayResponse
import org.apache.weex.bridge.JSCallback

class WeexPay : APay<Any>() {

    /**
     * Both outcome hooks are empty, so a result or cancel sends nothing from this class.
     */
    override fun onPayResult(response: MidasPayResponse?, vararg args: Any) {
    }

    override fun onPayCanceled(vararg args: Any) {
    }

    override fun invoke(
        action: String?,
        params: JSONObject?,
        vararg args: Any
    ): Any {
        runAsync(action, params, *args)
        return Unit
    }

    fun runAsync(action: String?, params: JSONObject?, vararg args: Any) {
        val cb = args[0] as JSCallback
        runOnMainThread {
            val returnValue = super.invoke(action, params, *args)
            if (null != returnValue)
                cb.invoke(returnValue)
        }
    }

    override fun callbackAsync(
        payload: String?,
        vararg args: Any
    ) {
        val cb = args[0] as JSCallback
        runOnMainThread {
            payload?.let {
                cb.invokeAndKeepAlive(JSON.parse(it))
            }
        }
    }
}
