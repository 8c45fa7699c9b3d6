package com.qq.ac.android.view.dynamicview.bean

import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.util.DyToReportUtil
import java.io.Serializable

/**
 * 动态模块里的一个子项：展示数据、跳转动作与上报参数
 */
open class DySubViewActionBase(
    var view: SubViewData?,
    var report: Map<String, Any>?,
    var action: ViewAction?,
    var children: ArrayList<DySubViewActionBase>?,
    var itemSeq: Int,
    var async: String?
) : Serializable {

    val dyReportInfo: DyReportInfo?
        get() = DyToReportUtil.INSTANCE.fromViewAction(action)

    /**
     * 推荐算法下发的 trace_id，带它的子项需要做推荐上报
     */
    val reportTraceId: String?
        get() = report?.get("trace_id")?.toString()

    val isNeedIntelligentReport: Boolean
        get() = !reportTraceId.isNullOrEmpty()
}
