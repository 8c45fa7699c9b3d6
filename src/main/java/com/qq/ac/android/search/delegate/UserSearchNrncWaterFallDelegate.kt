/*
 * Renders a two-column waterfall row that binds an optional left card and an optional right card.
 * For each side, bindChildItem either hides the slot or reports its exposure, fills it and
 * attaches a click that reports and then jumps. Reporting goes through the host context cast to
 * IReport. Module and exposure events are deduplicated by recorded ids, while clicks are not.
 * Positions come from each entry's itemSeq rather than from the adapter position.
 */
package com.qq.ac.android.search.delegate

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.search.bean.UserSearchNrncWaterFallItem
import com.qq.ac.android.search.view.UserSearchNrncWaterFallChildItem
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class UserSearchNrncWaterFallDelegate: ItemViewDelegate<UserSearchNrncWaterFallItem, UserSearchNrncWaterFallDelegate.UserSearchNrncWaterFallViewHolder>() {
    override fun onBindViewHolder(holder: UserSearchNrncWaterFallViewHolder, item: UserSearchNrncWaterFallItem) {
        // The module event is sent once per modId, before either side is bound.
        reportIfNeeded(holder.itemView.context as IReport, item.modId ?: "")
        bindChildItem(holder.itemView.context as IReport, item.modId ?: "", holder.leftItem, item.leftInfo)
        bindChildItem(holder.itemView.context as IReport, item.modId ?: "", holder.rightItem, item.rightInfo)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): UserSearchNrncWaterFallViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_search_nrnc_water_fall, parent, false)
        return UserSearchNrncWaterFallViewHolder(view)
    }

    fun bindChildItem(report: IReport, modId: String, item: UserSearchNrncWaterFallChildItem, data: DySubViewActionBase?) {
        if (data == null) {
            // INVISIBLE rather than GONE keeps the missing card's space in the row. No report,
            // data or listener is applied to this slot.
            item.visibility = View.INVISIBLE
            return
        }
        // The reported position is data.itemSeq, so it is only as accurate as the server-supplied
        // sequence.
        reportExposure(report, modId, data, data.itemSeq, report.getFromId(modId))
        item.visibility = View.VISIBLE
        item.setData(data)
        // Each bind replaces the listener, so a click always uses the data from the latest bind.
        item.setOnClickListener {
            reportClick(report, modId, data, data.itemSeq, report.getFromId(modId))
            DynamicViewBase.toViewJumpAction(data.action).startToJump(
                    report as Activity,
                    data,
                    report.getFromId(modId)
            )
        }
    }

    class UserSearchNrncWaterFallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftItem: UserSearchNrncWaterFallChildItem = itemView.findViewById(R.id.left_item)
        /**
         * Both ids must exist in layout_search_nrnc_water_fall, or these non-null fields fail at
         * creation.
         */
        val rightItem: UserSearchNrncWaterFallChildItem = itemView.findViewById(R.id.right_item)
    }

    /**
     * Sends modId as scene, itemSeq as status, fromId as tag, plus the report info and extra
     * params.
     */
    fun reportClick(report: IReport, modId:String, data: DySubViewActionBase, index:Int, fromId:String) {
        val reportBean =
                ReportBean()
                        .withReporter(report)
                        .withScene(modId)
                        .withReportInfo(data.dyReportInfo)
                        .withStatus(index)
                        .withTag(fromId)
                        .withExtraParams(data.report)
        BeaconReportUtil.reportOnClick(reportBean)
    }

    fun reportIfNeeded(report: IReport, modId: String) {
        // The page-mod event is recorded after sending, so it is sent once per modId.
        if (report.checkIsNeedReport(modId)) {
            val reportBean =
                    ReportBean()
                            .withReporter(report)
                            .withScene(modId)
            BeaconReportUtil.reportOnPageMod(reportBean)
            report.addAlreadyReportId(modId)
        }
    }

    // Exposure is reported once per module, picture and position
    fun reportExposure(report: IReport, modId:String, data: DySubViewActionBase, index:Int, fromId:String) {
        // The key combines modId, the picture (empty if null) and the position as text, for
        // example "3" for itemSeq 3. The same picture at two positions therefore reports twice.
        if (report.checkIsNeedReport(modId, data.view?.pic ?: "", index.toString())) {
            val reportBean =
                    ReportBean()
                            .withReporter(report)
                            .withScene(modId)
                            .withReportInfo(data.dyReportInfo)
                            .withStatus(index)
                            .withTag(fromId)
                            .withExtraParams(data.report)
            BeaconReportUtil.reportOnView(reportBean)
            report.addAlreadyReportId(modId, data.view?.pic ?: "", index.toString())
        }
    }
}
