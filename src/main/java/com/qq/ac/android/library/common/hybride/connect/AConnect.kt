/*
 * Handles page calls on the connect side of the hybrid bridge. Only ReportTiming is answered, by
 * passing its tag and time to the subclass's reportTiming; every reply is a helper-built response
 * turned back into an object with fastjson.
 */
package com.qq.ac.android.library.common.hybride.connect

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.qq.ac.android.library.common.hybride.WebInterfaceHelper

/**
 * Page-to-client link calls; the page reports its load phases (head, dom_ready, server_back, active).
 */
@Suppress("UNCHECKED_CAST")
abstract class AConnect<T> : WebInterfaceHelper(), IConnectInterface<T> {

    /**
     * Any other cmd, null included, gets the version-unsupported reply. For
     * {"params":{"tag":"dom_ready","time":1200}} it calls reportTiming("dom_ready", 1200, args)
     * and replies success; the cast to T is unchecked.
     */
    override fun handleCall(cmd: String?, param: JSONObject?, vararg args: Any?): T? {
        if (cmd == "ReportTiming") {
            val params = param?.getJSONObject("params")
            val tag = params?.getString("tag")
            // A missing params object, tag or time key gives the empty-parameter reply and skips
            // reportTiming.
            if (params == null || tag == null || !params.containsKey("time")) {
                return JSON.parse(buildEmptyParamResponse().toString()) as T
            }
            reportTiming(tag, params.getLongValue("time"), *args)
            return JSON.parse(buildSuccessResponse("上报成功").toString()) as T
        }
        return JSON.parse(buildVersionUnsupportedResponse().toString()) as T
    }

    abstract fun reportTiming(tag: String, time: Long, vararg args: Any?)

    abstract fun callbackAsync(value: String?, vararg args: Any?)
}
