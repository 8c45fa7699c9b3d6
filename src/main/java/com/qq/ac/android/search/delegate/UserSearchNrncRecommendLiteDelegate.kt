/*
 * Binds a row of recommendation chips laid out in a SearchFlowLayout, one chip per entry of
 * item.datList. Each bind clears the layout and sends a module exposure. For every entry it then
 * sends an item exposure and builds a tag-style chip when the view type equals classifyType, or a
 * plain chip otherwise. It also attaches a click handler that reports the click and starts the
 * entry's jump action. Both exposure kinds pass checkIsNeedReport before sending and are recorded
 * with addAlreadyReportId after. The host context must implement IReport, and must be an Activity
 * for jumps.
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
import com.qq.ac.android.search.bean.UserSearchNrncRecommendLiteItem
import com.qq.ac.android.search.view.SearchFlowLayout
import com.qq.ac.android.search.view.UserSearchNrncRecommendLiteNormalItem
import com.qq.ac.android.search.view.UserSearchNrncRecommendLiteTagItem
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class UserSearchNrncRecommendLiteDelegate : ItemViewDelegate<UserSearchNrncRecommendLiteItem, UserSearchNrncRecommendLiteDelegate.UserSearchNrncRecommendLiteViewHolder>() {

    /**
     * This view type string selects the tag-style chip. Any other type, including null, gets the
     * plain chip.
     */
    private val classifyType = "classify"

    override fun onBindViewHolder(holder: UserSearchNrncRecommendLiteViewHolder, item: UserSearchNrncRecommendLiteItem) {
        (holder.itemView.context as IReport).reportExposure(item.modId ?: "")
        // The holder is recycled, so chips from the previous item must be removed first or they
        // would pile up with the new ones.
        holder.flowLayout.removeAllViews()
        // A null datList adds no chips and leaves the layout empty. Position is indexOf plus one,
        // so the entry at index 0 reports status 1 and the one at index 2 reports 3. Equal entries
        // all get the position of the first match.
        item.datList?.forEach {
            (holder.itemView.context as IReport).reportItemExposure(item.modId ?: "", it,
                    (item.datList?.indexOf(it) ?: 0) + 1, (holder.itemView.context as IReport).getFromId(item.modId))
            if (it?.view?.type == classifyType) {
                UserSearchNrncRecommendLiteTagItem(holder.itemView.context).apply {
                    setTitle(it.view?.title)
                    holder.flowLayout.addView(this)
                    // The lambda captures this entry as it, so each chip reports and jumps with
                    // its own data. The position is recomputed from datList at click time.
                    setOnClickListener { _ ->
                        (holder.itemView.context as IReport).reportClick(item.modId ?: "", it,
                                (item.datList?.indexOf(it) ?: 0) + 1, (holder.itemView.context as IReport).getFromId(item.modId))
                        DynamicViewBase.toViewJumpAction(it.action).startToJump(holder.itemView.context as Activity, it,
                                (holder.itemView.context as IReport).getFromId(item.modId))
                    }
                }
            } else {
                UserSearchNrncRecommendLiteNormalItem(holder.itemView.context).apply {
                    setTitle(it.view?.title)
                    holder.flowLayout.addView(this)
                    // Same click path as the tag chip. Only the chip view class differs between
                    // the two branches.
                    setOnClickListener { _ ->
                        (holder.itemView.context as IReport).reportClick(item.modId ?: "", it,
                                (item.datList?.indexOf(it) ?: 0) + 1, (holder.itemView.context as IReport).getFromId(item.modId))
                        DynamicViewBase.toViewJumpAction(it.action).startToJump(holder.itemView.context as Activity, it,
                                (holder.itemView.context as IReport).getFromId(item.modId))
                    }
                }
            }
        }
        holder.flowLayout.invalidate()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): UserSearchNrncRecommendLiteViewHolder {
        return UserSearchNrncRecommendLiteViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_search_nrnc_recommend_lite, parent, false))
    }

    /**
     * Holds only the flow layout. Chips are created in onBindViewHolder because their number
     * depends on each item's datList.
     */
    class UserSearchNrncRecommendLiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flowLayout: SearchFlowLayout = itemView.findViewById(R.id.flow_layout)
    }

    /**
     * Click report built from the scene modId, the entry's report info and extra params, the
     * one-based position as status and the from-id as tag, then sent with reportOnClick.
     */
    private fun IReport.reportClick(modId: String, data: DySubViewActionBase, position: Int, tag: String) {
        val reportBean = ReportBean()
                .withReporter(this)
                .withScene(modId)
                .withReportInfo(data.dyReportInfo)
                .withStatus(position)
                .withTag(tag)
                .withExtraParams(data.getReport())
        BeaconReportUtil.reportOnClick(reportBean)
    }

    private fun IReport.reportExposure(modId: String) {
        // Keyed by modId alone. It runs before any chip is added, so it is checked once per bind
        // whatever the list size.
        if (checkIsNeedReport(modId)) {
            val reportBean = ReportBean()
                    .withReporter(this)
                    .withScene(modId)
            BeaconReportUtil.reportOnPageMod(reportBean)
            addAlreadyReportId(modId)
        }
    }

    private fun IReport.reportItemExposure(modId: String, data: DySubViewActionBase, position: Int, tag: String) {
        // Item exposures are keyed by modId plus the chip's title, and a missing title becomes an
        // empty string. So chips in one module with the same or no title share a single key, and
        // only the first of them passes the check.
        if (checkIsNeedReport(modId, data.view?.title ?: "")) {
            val reportBean = ReportBean()
                    .withReporter(this)
                    .withScene(modId)
                    .withReportInfo(data.dyReportInfo)
                    .withStatus(position)
                    .withTag(tag)
                    .withExtraParams(data.getReport())
            BeaconReportUtil.reportOnView(reportBean)
            addAlreadyReportId(modId, data.view?.title ?: "")
        }
    }


}
