/*
 * Draws the header card of an anchor ranking list in a multitype RecyclerView adapter. It inflates
 * the header layout and picks pink or black background art from the theme given at construction.
 * It fills in the title and description and shows the top three anchors. All binding happens in
 * the payload-aware onBindViewHolder, and the two-argument overload does nothing. Each of the
 * three podium slots goes through bindRankItem, which hides a slot that has no data and forwards
 * item and follow clicks to the shared clickListener.
 */
package com.qq.ac.android.community.live.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.community.live.data.AnchorHeaderInfo
import com.qq.ac.android.community.live.data.AnchorInfo
import com.qq.ac.android.library.common.DialogHelper

class AnchorRankHeaderDelegate(
    var theme: Int,
    var clickListener: AnchorRankView.OnRankItemClickListener
) : ItemViewDelegate<AnchorHeaderInfo, AnchorRankHeaderDelegate.RankHeaderHolder>() {

    companion object {
        val THEME_BLACK = 2
        val THEME_PINK = 1
    }

    override fun onBindViewHolder(
        holder: RankHeaderHolder,
        item: AnchorHeaderInfo,
        payloads: List<Any>
    ) {
        // If theme is neither THEME_PINK nor THEME_BLACK, no image is set, so a recycled holder
        // keeps the images from its previous bind.
        when (theme) {
            THEME_PINK -> {
                holder.rankBg.setImageResource(R.drawable.anchor_rank_bg_pink)
                holder.rankBottom.setImageResource(R.drawable.anchor_rank_bottom_pink)
            }
            THEME_BLACK -> {
                holder.rankBg.setImageResource(R.drawable.anchor_rank_bg_black)
                holder.rankBottom.setImageResource(R.drawable.anchor_rank_bottom_black)
            }
        }
        holder.titleView.text = item.title
        holder.descriptionView.text = item.description
        // The listener is replaced on every bind so it captures the current item's tips. Null or
        // empty tips make the tap do nothing. The cast requires the item view's context to be an
        // Activity.
        holder.questionIcon.setOnClickListener {
            if (!TextUtils.isEmpty(item.tips)) {
                DialogHelper.showLeftAlignedMessageDialog(holder.itemView.context as Activity, item.tips)
            }
        }
        // Each slot has a fixed rank number, 1 to 3, that is passed through to
        // AnchorRankHeadItem.setData along with the theme and payloads.
        bindRankItem(holder.firstRank, 1, item.firstRankInfo, payloads)
        bindRankItem(holder.secondRank, 2, item.secondRankInfo, payloads)
        bindRankItem(holder.thirdRank, 3, item.thirdRankInfo, payloads)
    }

    override fun onBindViewHolder(
        holder: RankHeaderHolder,
        item: AnchorHeaderInfo
    ) {
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RankHeaderHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_anchor_rank_header, parent, false)
        return RankHeaderHolder(view)
    }

    /**
     * A missing anchor makes the slot INVISIBLE rather than GONE, so it keeps its space and the
     * other podium positions do not move. The click forwarder is attached even to a hidden slot.
     */
    fun bindRankItem(view: AnchorRankHeadItem, anchorRank: Int, anchorInfo: AnchorInfo?, payloads: List<Any>) {
        if (anchorInfo != null) {
            view.visibility = View.VISIBLE
            view.setData(anchorRank, anchorInfo, theme, payloads)
        } else {
            view.visibility = View.INVISIBLE
        }
        view.setOnRankItemCLickListener(object : AnchorRankView.OnRankItemClickListener {
            override fun onItemClick(item: AnchorInfo) {
                clickListener.onItemClick(item)
            }

            override fun onFollowClick(view: View, item: AnchorInfo) {
                clickListener.onFollowClick(view, item)
            }
        })
    }

    /**
     * Looks up every header view once per holder so that rebinding does not repeat findViewById.
     */
    class RankHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rankBg: ImageView = itemView.findViewById(R.id.rank_bg)
        val rankBottom: ImageView = itemView.findViewById(R.id.rank_bottom)
        val questionIcon: ImageView = itemView.findViewById(R.id.question_icon)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val descriptionView: TextView = itemView.findViewById(R.id.description)
        val firstRank: AnchorRankHeadItem = itemView.findViewById(R.id.rank_first)
        val secondRank: AnchorRankHeadItem = itemView.findViewById(R.id.rank_second)
        val thirdRank: AnchorRankHeadItem = itemView.findViewById(R.id.rank_third)
    }
}
