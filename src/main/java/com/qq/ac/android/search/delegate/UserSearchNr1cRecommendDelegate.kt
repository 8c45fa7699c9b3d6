/*
 * Binds one recommendation card in the search result list, made of a cover image, a title and a
 * label, from a single DySubViewActionBase entry. On each bind it sends a module exposure and an
 * item exposure through the host context, which must implement IReport. It then fills the views
 * and sets a click handler that reports the click and starts the entry's jump action. Each
 * exposure kind passes checkIsNeedReport before it is sent, and addAlreadyReportId records it
 * afterwards.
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
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.search.bean.UserSearchNr1cRecommendItem
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

class UserSearchNr1cRecommendDelegate : ItemViewDelegate<UserSearchNr1cRecommendItem, UserSearchNr1cRecommendDelegate.UserSearchNr1cRecommendViewHolder>() {
    /**
     * Exposure reports run before the views are filled. A null modId becomes an empty scene
     * string, and getFromId with the same modId supplies the tag for both the item report and the
     * jump.
     */
    override fun onBindViewHolder(holder: UserSearchNr1cRecommendViewHolder, item: UserSearchNr1cRecommendItem) {
        (holder.itemView.context as IReport).reportExposure(item.modId ?: "")
        (holder.itemView.context as IReport).reportItemExposure(item.modId ?: "", item.data, item.position,
                (holder.itemView.context as IReport).getFromId(item.modId))
        ImageLoaderHelper.getDefault().loadImage(holder.itemView.context, item.data.view?.pic, holder.cover)
        holder.title.text = item.data.view?.title
        holder.button.text = item.data.view?.button
        // The label is display-only: with clicking turned off it does not consume the tap, so a
        // touch on it reaches the itemView listener below.
        holder.button.isEnabled = false
        holder.button.isClickable = false

        // The listener is replaced on every bind, so a recycled holder always acts on its current
        // item. The context must also be an Activity for startToJump, or the cast throws.
        holder.itemView.setOnClickListener {
            (holder.itemView.context as IReport).reportClick(item.modId ?: "", item.data, item.position,
                    (holder.itemView.context as IReport).getFromId(item.modId))
            DynamicViewBase.toViewJumpAction(item.data.action).startToJump(holder.itemView.context as Activity, item.data,
                    (holder.itemView.context as IReport).getFromId(item.modId))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): UserSearchNr1cRecommendViewHolder {
        return UserSearchNr1cRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_user_search_nr1c_recommend, parent, false))
    }

    class UserSearchNr1cRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: RoundImageView = itemView.findViewById(R.id.cover)
        val title: TextView = itemView.findViewById(R.id.title)
        val button: TextView = itemView.findViewById(R.id.button)

        init {
            // Rounding is set once when the holder is created, not on every bind.
            cover.setBorderRadiusInDP(6)
        }
    }

    /**
     * Builds the click report from the scene modId, the entry's report info and extra params, the
     * list position as status and the from-id as tag, then sends it with reportOnClick.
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

    /**
     * Module-level exposure is keyed by modId alone. reportOnPageMod is sent only when
     * checkIsNeedReport(modId) passes, and the same id is recorded right after.
     */
    private fun IReport.reportExposure(modId: String) {
        if (checkIsNeedReport(modId)) {
            val reportBean = ReportBean()
                    .withReporter(this)
                    .withScene(modId)
            BeaconReportUtil.reportOnPageMod(reportBean)
            addAlreadyReportId(modId)
        }
    }

    private fun IReport.reportItemExposure(modId: String, data: DySubViewActionBase, position: Int, tag: String) {
        // The check and the record both use modId plus the picture URL, and a missing picture
        // becomes an empty string. So two cards in one module with the same or no picture share
        // one key.
        if (checkIsNeedReport(modId, data.view?.pic ?: "")) {
            val reportBean = ReportBean()
                    .withReporter(this)
                    .withScene(modId)
                    .withReportInfo(data.dyReportInfo)
                    .withStatus(position)
                    .withTag(tag)
                    .withExtraParams(data.getReport())
            BeaconReportUtil.reportOnView(reportBean)
            addAlreadyReportId(modId, data.view?.pic ?: "")
        }
    }


}
