/*
 * Renders a search card made of a title and a flow of keyword chips, and sends beacon reports for
 * the module, each keyword's exposure and each keyword click. onCreateViewHolder inflates the
 * card, and the holder limits the flow layout to three lines once. onBindViewHolder rebuilds every
 * chip from item.dataList on each bind and hooks up its click jump. The host context must
 * implement IReport, which records already-reported ids so that module and exposure events are
 * deduplicated.
 */
package com.qq.ac.android.search.delegate

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.search.bean.UserSearchNrncTextItem
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.FilterFlowLayout
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class UserSearchNrncTextDelegate: ItemViewDelegate<UserSearchNrncTextItem, UserSearchNrncTextDelegate.UserSearchNrncTextViewHolder>() {
    override fun onBindViewHolder(holder: UserSearchNrncTextViewHolder, item: UserSearchNrncTextItem) {
        // The module event is sent before any chip is built; a null modId becomes an empty key.
        reportIfNeeded(holder.itemView.context as IReport, item.modId ?: "")
        holder.titleView.text = item.title
        // A recycled holder still has the previous item's chips, so clearing first stops them from
        // piling up.
        holder.hotListView.removeAllViews()
        item.dataList?.forEach {
            val view = LayoutInflater.from(holder.itemView.context)
                    .inflate(R.layout.item_search_rank_keyword, null).apply {
                        (findViewById<View>(R.id.keyword) as TextView).text = it.view?.title
                    }
            // -2 is WRAP_CONTENT for both sizes, and the 6dp margin on every side leaves 12dp
            // between neighbouring chips.
            val params = FilterFlowLayout.LayoutParams(-2, -2).apply {
                setMargins(ScreenUtils.dpToPx(6.0f), ScreenUtils.dpToPx(6.0f), ScreenUtils.dpToPx(6.0f), ScreenUtils.dpToPx(6.0f))
            }
            holder.hotListView.addView(view, params)
            // The position is 1-based: the first keyword reports status 1, the third reports 3.
            // Exposure is reported at bind time for every chip added.
            reportExposure(holder.itemView.context as IReport, item.modId ?: "", it, (item.dataList?.indexOf(it) ?: 0) + 1, (holder.itemView.context as IReport).getFromId(item.modId))
            // The listener captures this bind's entry, sends the click report, and only then
            // starts the jump.
            view.setOnClickListener { clickedView ->
                reportClick(holder.itemView.context as IReport, item.modId ?: "", it, (item.dataList?.indexOf(it) ?: 0) + 1, (holder.itemView.context as IReport).getFromId(item.modId))
                // The jump needs an Activity, so the clicked view's context is cast to one. The
                // same fromId as in the click report is passed along.
                DynamicViewBase.toViewJumpAction(it.action).startToJump(
                    clickedView?.context as Activity,
                    it,
                    (clickedView?.context as IReport).getFromId(item.modId)
                )
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): UserSearchNrncTextViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_search_nrnc_text, parent, false)
        return UserSearchNrncTextViewHolder(view)
    }

    class UserSearchNrncTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val hotListView: FilterFlowLayout = itemView.findViewById(R.id.hot_listview)
        init {
            // This is set once when the holder is created, so every later bind shares the
            // three-line limit.
            hotListView.setMaxLines(3)
        }
    }

    /**
     * Sends modId as scene, the 1-based position as status and fromId as tag, along with the
     * entry's report info and extra params. Unlike exposure, clicks are never deduplicated.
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
        // The id is recorded only after sending, so the page-mod event fires once per modId for
        // this reporter.
        if (report.checkIsNeedReport(modId)) {
            val reportBean =
                ReportBean()
                    .withReporter(report)
                    .withScene(modId)
            BeaconReportUtil.reportOnPageMod(reportBean)
            report.addAlreadyReportId(modId)
        }
    }

    // Exposure is reported once per module and keyword title
    fun reportExposure(report: IReport, modId:String, data: DySubViewActionBase, index:Int, fromId:String) {
        // A null title falls back to an empty key, so all untitled keywords in a module share one
        // exposure.
        if (report.checkIsNeedReport(modId, data.view?.title ?: "")) {
            val reportBean =
                ReportBean()
                    .withReporter(report)
                    .withScene(modId)
                    .withReportInfo(data.dyReportInfo)
                    .withStatus(index)
                    .withTag(fromId)
                    .withExtraParams(data.report)
            BeaconReportUtil.reportOnView(reportBean)
            report.addAlreadyReportId(modId, data.view?.title ?: "")
        }
    }
}
