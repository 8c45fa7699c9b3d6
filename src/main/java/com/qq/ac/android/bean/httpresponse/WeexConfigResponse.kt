/*
 * Response holding config data, with a lookup of one action's entry.
 */
package com.qq.ac.android.bean.httpresponse

data class WeexConfigResponse(var data: WeexConfigDate?) : ApiResponse() {

    fun getWeexConfigBean(actionName: String?): WeexConfigBean? {
        if (data == null || data!!.list == null) {
            return null
        }
        for (weexConfigBean in data!!.list!!) {
            // This matches the raw name, not actionName with slashes replaced, and the first match
            // wins.
            if (weexConfigBean.name == actionName) {
                return weexConfigBean
            }
        }
        return null
    }

}
