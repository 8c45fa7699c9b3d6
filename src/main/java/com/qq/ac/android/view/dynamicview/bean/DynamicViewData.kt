/*
 * Holds one dynamic-view node as mapped by Gson: style, async fields, view data, action, nested
 * children and a report map. Report info is derived from the action, and the report map is checked
 * for an exp key.
 */
package com.qq.ac.android.view.dynamicview.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.util.DyToReportUtil
import java.io.Serializable

data class DynamicViewData(var style: String,
                           var async: String?,
                           @SerializedName("async_name")
                           var asyncName: String?,
                           @SerializedName("async_id")
                           var asyncId: String?,
                           var view: SubViewData?,
                           var action: ViewAction?,
                           var children: ArrayList<DySubViewActionBase>?,
                           var report: Map<String, Any>?) : Serializable {
    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode, toString
     * and copy ignore it.
     */
    @SerializedName("module_id")
    var moduleId = "None"

    fun getDyMtaInfo(): DyReportInfo? {
        return DyToReportUtil.fromViewAction(action)
    }

    fun hasReportExp(): Boolean {
        // Returns false both when report is null and when it lacks the exp key.
        return report?.containsKey("exp") ?: false
    }
}
