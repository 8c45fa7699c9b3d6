/*
 * Draws the "my follow" card in a multitype list. The card shows a title, a subtitle and up to
 * three followed-anchor views, or an empty-state layout when the card action has no children.
 * onBindViewHolder sets a card-level click, fills the texts through the holder's bindTexts, and
 * then matches the three fixed anchor views against the children list. A card click jumps using
 * the card action and reports a page click. Each visible anchor jumps to its own action and
 * reports a click with its 1-based position. The holder adds a 20dp top margin once, when it is
 * created.
 */
package com.qq.ac.android.community.live.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.community.live.data.FollowItem
import com.qq.ac.android.community.live.ui.widget.AnchorFollowView
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.fragment.base.ComicBaseFragment

class LiveFollowDelegate(val fragment: ComicBaseFragment) : ItemViewDelegate<FollowItem, LiveFollowDelegate.FollowViewHolder>() {

    override fun onBindViewHolder(holder: FollowViewHolder, item: FollowItem) {
        // The card click does nothing when followViewAction.action is null. The page-click report
        // is sent only after the jump has been started.
        holder.itemView.setOnClickListener {
            item.followViewAction.action?.let {
                val jumpType: PubJumpType = DynamicViewBase.toViewJumpAction(it)
                jumpType.startToJump(fragment.requireActivity(), item.followViewAction, fragment.getFromId("my_follow"))
                BeaconReportUtil.reportOnPageClick(ReportBean()
                    .withReporter(fragment)
                    .withScene("my_follow")
                    .withModule("my_follow")
                )
            }

        }
        holder.bindTexts(item.followViewAction)
        val list = item.followViewAction.children
        // A null children list and an empty one both lead to the empty-state layout.
        if (list == null || list.isEmpty()) {
            holder.emptyLayout.visibility = View.VISIBLE
            holder.normalLayout.visibility = View.GONE
        } else {
            holder.emptyLayout.visibility = View.GONE
            holder.normalLayout.visibility = View.VISIBLE
            // The three views are matched to children by index, so only the first three children
            // are shown. For example, with 2 children the left and middle views show and the right
            // one is GONE; with 5 children, the last two are never shown.
            holder.anchors.forEachIndexed { index, view ->
                if (index >= list.size) {
                    view.visibility = View.GONE
                } else {
                    val dySubViewActionBase = list[index]
                    view.visibility = View.VISIBLE
                    view.setData(dySubViewActionBase)
                    // setOnClickListener makes a view clickable even when passed null, so
                    // clickability is reset afterwards. A child without an action then does not
                    // consume taps, and a recycled view drops the listener from its previous item.
                    view.setOnClickListener(null)
                    view.isClickable = false
                    dySubViewActionBase.action?.let { action ->
                        view.setOnClickListener {
                            PubJumpType.Companion.startToJump(fragment.requireActivity(), action, null)
                            onSubItemClick(dySubViewActionBase, index)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): FollowViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_live_follow, parent, false)

        return FollowViewHolder(view)
    }

    /**
     * action!! holds because this is only called from a listener set inside action?.let. Adding 1
     * to index reports a 1-based position, so the middle anchor reports 2.
     */
    private fun onSubItemClick(dySubViewActionBase: DySubViewActionBase, index: Int) {
        val reportInfo = DyReportInfo(dySubViewActionBase.action!!)
        BeaconReportUtil.reportOnClick(ReportBean().withReporter(fragment)
            .withScene("my_follow")
            .withStatus(index + 1)
            .withReportInfo(reportInfo)
            .withTag(fragment.getFromId("my_follow"))
            .withExtraParams(dySubViewActionBase.report)
        )
    }

    class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyLayout: ViewGroup = itemView.findViewById(R.id.empty_layout)
        val normalLayout: ViewGroup = itemView.findViewById(R.id.normal_layout)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val emptyTitleView: TextView = itemView.findViewById(R.id.tv_empty_title)
        val subtitleView: TextView = itemView.findViewById(R.id.tv_subtitle)
        val emptySubtitleView: TextView = itemView.findViewById(R.id.tv_empty_subtitle)
        val leftAnchor: AnchorFollowView = itemView.findViewById(R.id.left_anchor)
        val middleAnchor: AnchorFollowView = itemView.findViewById(R.id.middle_anchor)
        val rightAnchor: AnchorFollowView = itemView.findViewById(R.id.right_anchor)
        val anchors = listOf(leftAnchor, middleAnchor, rightAnchor)
        init {
            // The cast relies on the layout being inflated with the RecyclerView as its parent,
            // which is what gives the view RecyclerView.LayoutParams.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = ScreenUtils.dpToPx(20f)
            itemView.layoutParams = layoutParams
        }

        /**
         * Colors the subTitle part of subTitle plus tip. For example, subTitle "12" and tip "
         * live" give "12 live" with "12" colored. With a null or empty subTitle, the tip is
         * returned uncolored and may be null.
         */
        private fun buildSubtitle(dySubViewActionBase: DySubViewActionBase): CharSequence? {
            val prefix = dySubViewActionBase.view?.subTitle
            val suffix = dySubViewActionBase.view?.tip
            val nonNullString =
                if (prefix == null || prefix.isEmpty()) {
                    suffix
                } else {
                    val span = SpannableString("$prefix$suffix")
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context,
                        R.color.live_follow_count_color
                    ))
                    // The span covers indices 0 up to prefix.length, which is exactly the subTitle
                    // part of the joined string.
                    span.setSpan(colorSpan, 0, prefix.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    span
                }
            return nonNullString
        }

        /**
         * Only the text views of the layout that onBindViewHolder is about to show are written;
         * the other layout's views keep their old text.
         */
        fun bindTexts(dySubViewActionBase: DySubViewActionBase) {
            val list = dySubViewActionBase.children
            if (list == null || list.isEmpty()) {
               emptyTitleView.text = dySubViewActionBase.view?.title
                emptySubtitleView.text = buildSubtitle(dySubViewActionBase)
            } else {
                titleView.text = dySubViewActionBase.view?.title
                subtitleView.text = buildSubtitle(dySubViewActionBase)
            }
        }
    }
}
