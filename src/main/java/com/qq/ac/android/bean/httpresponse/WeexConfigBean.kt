/*
 * Describes one action's page config: a name plus an ordered list of loading options, each tagged
 * with a type. weexConfig and h5Config scan that list for the type "weex" or "html" and return
 * null when the list is null or has no match.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class WeexConfigBean(@SerializedName("action_name")
                     var name: String?, @SerializedName("loading_order")
                     var loadingOrder: ArrayList<WeexConfigBeanLoadingOrder>?) {
    /**
     * 获取actionName，将"/"替换为"_"
     */
    val actionName: String?
        get() = name?.replace("/", "_")

    val weexConfig: WeexConfigBeanLoadingOrder?
        get() {
            if (loadingOrder == null) {
                return null
            }
            // Only the first match is returned, so list order decides between duplicate types.
            for (loadingOrder in loadingOrder!!) {
                if (loadingOrder.type == "weex") {
                    return loadingOrder
                }
            }
            return null
        }

    val h5Config: WeexConfigBeanLoadingOrder?
        get() {
            if (loadingOrder == null) {
                return null
            }
            for (loadingOrder in loadingOrder!!) {
                if (loadingOrder.type == "html") {
                    return loadingOrder
                }
            }
            return null
        }
}
