/*
 * Binds a RankItem into a recycled row that shows a subtitle and three fixed anchor cards.
 * onCreateViewHolder inflates the row and looks up its views once. The full bind fills the cards
 * from the item's children by position and sets click handlers that jump through DynamicViewBase
 * and send Beacon reports. Follow clicks go up through the constructor callback, and a later
 * rebind with payload 1 refreshes the cards without rebuilding them.
 */
package com.qq.ac.android.community.live.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.community.live.data.RankItem
import com.qq.ac.android.community.live.ui.widget.AnchorRankCard
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.fragment.base.ComicBaseFragment

class LiveRankDelegate(
    val fragment: ComicBaseFragment,
    private val followClickListener: (String, Int) -> Unit
) : ItemViewDelegate<RankItem, LiveRankDelegate.LiveRankViewHolder>() {

    companion object {
        private const val TAG = "LiveRankDelegate"
    }

    /**
     * Holders are recycled, so every bind sets the listeners again. Each closure captures this
     * item's anchor and index, so keeping an old handler would open the previous item's anchor.
     */
    override fun onBindViewHolder(holder: LiveRankViewHolder, item: RankItem) {
        LogUtil.logInfo(TAG, "onBindViewHolder: ")
        holder.timeView.text = item.rankViewAction.view?.subTitle?.toString() ?: ""
        holder.timeView.setOnClickListener {
            val action = item.rankViewAction.action
            // With no action, the click does nothing and reports nothing.
            if (action != null) {
                val jumpType = DynamicViewBase.toViewJumpAction(action)
                jumpType.startToJump(fragment.requireActivity(), item.rankViewAction, fragment.getFromId("rank"))
                BeaconReportUtil.reportOnPageClick(
                    ReportBean().apply {
                        withReporter(fragment)
                        withScene("rank")
                        withModule("rank")
                    }
                )
            }
        }
        val anchors = item.rankViewAction.children
        // There are always three cards, but children may have fewer entries or be null. With two
        // children, the third card gets null data; with null children, every card gets null.
        val anchorSize = anchors?.size ?: 0
        holder.anchorCards.forEachIndexed { index, anchorRankCard ->
            val anchorItem = if (index < anchorSize) {
                anchors?.get(index)
            } else {
                null
            }
            // The anchor id and rank come from the card. After the callback runs, the click is
            // reported under the follow module.
            anchorRankCard.setOnFollowClickListener { anchorId, rank ->
                followClickListener.invoke(anchorId, rank)

                BeaconReportUtil.reportOnPageClick(
                    ReportBean().apply {
                        withReporter(fragment)
                        withScene("rank")
                        withModule("follow")
                    }
                )
            }
            anchorRankCard.setData(anchorItem, index)
            anchorRankCard.setOnClickListener {
                // A card bound to null, or to an anchor with no action, ignores clicks.
                if (anchorItem != null && anchorItem.action != null) {
                    val anchorJumpType = DynamicViewBase.toViewJumpAction(anchorItem.action!!)
                    anchorJumpType.startToJump(fragment.requireActivity(), anchorItem, fragment.getFromId("rank"))
                    BeaconReportUtil.reportOnClick(
                        ReportBean().apply {
                            withReporter(fragment)
                            withScene("rank")
                            withReportInfo(anchorItem.dyReportInfo)
                            // Status is the 1-based position: the first card, at index 0, reports
                            // 1.
                            withStatus(index + 1)
                            withTag(fragment.getFromId("rank"))
                            withExtraParams(anchorItem.report)
                        }
                    )
                }
            }

        }

    }

    override fun onBindViewHolder(holder: LiveRankViewHolder, item: RankItem, payloads: List<Any>) {
        // An empty payload list means a full rebind, which is left to the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
        } else {
            // Partial update: only the anchor cards' state is refreshed
            if (payloads.contains(1)) {
                // Any payload other than 1 is ignored, and the row stays as it is.
                holder.anchorCards.forEach {
                    it.refresh()
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): LiveRankViewHolder {
        LogUtil.logInfo(TAG, "onCreateViewHolder: ")
        val view = LayoutInflater.from(context).inflate(R.layout.layout_live_rank, parent, false)
        return LiveRankViewHolder(view)
    }

    class LiveRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val firstAnchor = itemView.findViewById<AnchorRankCard>(R.id.anchor_card_first)
        val secondAnchor = itemView.findViewById<AnchorRankCard>(R.id.anchor_card_second)
        val thirdAnchor = itemView.findViewById<AnchorRankCard>(R.id.anchor_card_third)
        val timeView = itemView.findViewById<TextView>(R.id.anchor_rank_time)

        /**
         * This order sets the rank order: list index 0 is the first card, and that index is passed
         * to setData and reported as the status.
         */
        val anchorCards = arrayListOf(firstAnchor, secondAnchor, thirdAnchor)
    }
}
