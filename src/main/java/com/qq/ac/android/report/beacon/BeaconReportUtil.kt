/*
 * Builds string maps of event parameters and passes them to ComicBeaconConfig.reportUserAction
 * under fixed event names. The ReportBean-based events share fillCommonParams, which copies only
 * non-empty fields into a LinkedHashMap in a fixed key order. OnClick and OnView also merge the
 * entries of the "exp" map from extraParams, and OnView can additionally trigger a tab-test
 * report. reportOnPage builds its map directly from its arguments. The object keeps no state
 * between calls.
 */
package com.qq.ac.android.report.beacon

import android.text.TextUtils
import com.qq.ac.android.utils.LogUtil

object BeaconReportUtil {

    fun reportDevPushState(state: String) {
        val params = mapOf("is_open" to state)
        ComicBeaconConfig.reportUserAction("DevPushState", params)
    }

    fun reportDevToken(token: String) {
        val params = HashMap<String, String>()
        params["token"] = token
        ComicBeaconConfig.reportUserAction("DevTokenRegister", params)
    }

    fun reportOnClick(reportInfo: ReportBean) {
        val map = LinkedHashMap<String, String>()
        fillCommonParams("OnClick", reportInfo, map)
        putExpParams(reportInfo, map)
        ComicBeaconConfig.reportUserAction("OnClick", map)
        LogUtil.infoWithTag("BeaconReport", "OnClick-->>$map")
    }

    /**
     * 埋点-PV页面
     * @param currentPageId 当前页面id
     * @param contextId 当前物料id
     * @param duration 页面停留时长 ms
     */
    fun reportOnPage(currentPageId: String?, refer: String?, contextId: String?, duration: Long) {
        // Both bounds are inclusive, so durations of exactly 50 and 1000000000 ms are still
        // reported.
        if (duration < 50 || duration > 1000000000) return //小于50毫秒和大于1000000000毫秒不做上报
        val map = LinkedHashMap<String, String>()
        map["page_id"] = currentPageId ?: ""
        if (!TextUtils.isEmpty(refer)) {
            map["refer"] = refer ?: ""
        }
        if (!TextUtils.isEmpty(contextId)) {
            map["context_id"] = contextId ?: ""
        }
        map["du"] = duration.toString()
        LogUtil.errorWithTag("BeaconReport", "OnPage->>$map")
        ComicBeaconConfig.reportUserAction("OnPage", map)
    }

    /**
     * 埋点-OnPageClick
     * @param reportInfo 埋点bean
     */
    fun reportOnPageClick(reportInfo: ReportBean) {
        val map = LinkedHashMap<String, String>()
        fillCommonParams("OnPageClick", reportInfo, map)
        ComicBeaconConfig.reportUserAction("OnPageClick", map)
        LogUtil.infoWithTag("BeaconReport", "OnPageClick-->>$map")
    }

    /**
     * 埋点-OnPageMod
     */
    fun reportOnPageMod(reportInfo: ReportBean) {
        val map = LinkedHashMap<String, String>()
        fillCommonParams("OnPageMod", reportInfo, map)
        ComicBeaconConfig.reportUserAction("OnPageMod", map)
        LogUtil.infoWithTag("BeaconReport", "OnPageMod-->>$map")
    }

    /**
     * 埋点-OnView
     * @param reportInfo 埋点bean
     */
    fun reportOnView(reportInfo: ReportBean) {
        val map = LinkedHashMap<String, String>()
        fillCommonParams("OnView", reportInfo, map)
        putExpParams(reportInfo, map)
        ComicBeaconConfig.reportUserAction("OnView", map)
        LogUtil.infoWithTag("BeaconReport", "OnView-->>$map")
        // Sent after the main OnView event, and only when the bean carries experiment parameters.
        if (reportInfo.hasExpParam()) {
            BeaconUtil.reportTabTest(reportInfo.reporter?.reportPageId, reportInfo.scene, reportInfo.extraParams)
        }
    }

    private fun fillCommonParams(paramName: String, bean: ReportBean, map: MutableMap<String, String>) {
        putIfNotEmpty("page_id", bean.reporter?.reportPageId, map)
        putIfNotEmpty("refer", bean.reporter?.reportPageRefer, map)
        if (!TextUtils.isEmpty(bean.module)) {
            // The same module value is keyed as button_id for OnPageClick and as sub_mod_id for
            // every other event.
            when (paramName) {
                "OnPageClick" -> putIfNotEmpty("button_id", bean.module, map)
                else -> putIfNotEmpty("sub_mod_id", bean.module, map)
            }
        }
        // The bean's own contextId takes priority. The reporter's context id is used only when the
        // bean's is null or empty.
        putIfNotEmpty("context_id", if (isNotEmpty(bean.contextId)) bean.contextId else bean.reporter?.reportContextId, map)
        // A null or non-positive status adds no item_seq. For example, status 3 is sent as
        // item_seq "3".
        if ((bean.status ?: 0) > 0) {
            putIfNotEmpty("item_seq", bean.status.toString(), map)
        }
        putIfNotEmpty("from_id", bean.tag, map)
        putIfNotEmpty("trace_id", bean.refPage, map)
        // The bean's itemId goes under "ext", while item_id and item_type come from the nested
        // reportInfo.
        putIfNotEmpty("ext", bean.itemId, map)
        putIfNotEmpty("mod_id", bean.scene, map)
        putIfNotEmpty("item_id", bean.reportInfo?.itemId, map)
        putIfNotEmpty("item_type", bean.reportInfo?.itemType, map)
        putIfNotEmpty("flow_id", bean.flowId, map)
    }


    private fun putIfNotEmpty(key: String, str: String?, map: MutableMap<String, String>) {
        if (isNotEmpty(str)) {
            map.put(key, str ?: "")
        }
    }

    private fun putExpParams(bean: ReportBean, map: MutableMap<String, String>) {
        try {
            if (bean.hasExpParam()) {
                // getValue throws if "exp" is missing, and the cast throws if its value is not a
                // map. Either exception is caught below, leaving the map with only the common
                // parameters.
                val expParams = bean.extraParams?.getValue("exp") as MutableMap<String, Any?>
                expParams?.let { map1 ->
                    for ((key, value) in map1) {
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value.toString())) {
                            // An exp key that matches a common key, such as page_id, replaces the
                            // common value because put overwrites.
                            map.put(key, value.toString())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNotEmpty(str: String?): Boolean {
        return !TextUtils.isEmpty(str)
    }
}
