package com.qq.ac.android.view.dynamicview.bean

import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.util.DyToReportUtil
import java.io.Serializable

/**
 * One child of a dynamic view module: what it shows (view), where a click goes (action) and its
 * report data. itemSeq is the child's position, set by the lists that show it.
 */
open class DySubViewActionBase(var view: SubViewData?,
                               var children: ArrayList<DySubViewActionBase>?,
                               var action: ViewAction?,
                               var report: Map<String, Any>?,
                               var itemSeq: Int,
                               var tag: String?) : Serializable {

    fun getDyReportInfo(): DyReportInfo? = DyToReportUtil.fromViewAction(action)
}
