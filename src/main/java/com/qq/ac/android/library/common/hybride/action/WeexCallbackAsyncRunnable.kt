/*
 * Parses jsonText with fastjson and passes it to callbackRef, keeping the callback alive. A null
 * text does nothing, and callbackRef must be set before run.
 */
package com.qq.ac.android.library.common.hybride.action

import com.alibaba.fastjson.JSON
import org.apache.weex.bridge.JSCallback

class WeexCallbackAsyncRunnable : Runnable {

    lateinit var callbackRef: JSCallback
    var jsonText: String? = null

    override fun run() {
        jsonText?.let {
            callbackRef.invokeAndKeepAlive(JSON.parse(it))
        }
    }

}
