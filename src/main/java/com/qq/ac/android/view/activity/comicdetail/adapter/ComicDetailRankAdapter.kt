/*
 * Fills a horizontal rank list in the comic detail screen. Each item is a VerticalGrid cell that
 * shows a cover, a title and a gold, silver or bronze badge for the top three. Each cell also
 * reports its exposure and clicks through the activity. Exposure is checked in an on-draw listener
 * that the holder keeps, so a rebind can remove the old listener before adding a new one. A comic
 * is reported only when context.checkIsNeedReport allows it, and its id is then passed to
 * addAlreadyReportId.
 */
package com.qq.ac.android.view.activity.comicdetail.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.activity.comicdetail.holder.ComicDetailRankHolder
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid
import java.util.ArrayList

public class ComicDetailRankAdapter(context: ComicDetailActivity, items: ArrayList<DySubViewActionBase>?) :
    RecyclerView.Adapter<ComicDetailRankHolder>() {
    private val items = items
    val context = context
    override fun getItemCount(): Int {
        // A null list yields zero items, so onBindViewHolder is never reached with a null list.
        return this.items?.size ?: 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ComicDetailRankHolder {
        return ComicDetailRankHolder(VerticalGrid(this.context))
    }

    override fun onBindViewHolder(
        holder: ComicDetailRankHolder,
        position: Int
    ) {
        // The listeners below capture element and position as they were at bind time, and both
        // reports send position+1 as a 1-based rank.
        var element: DySubViewActionBase? = this.items?.get(position)
        ImageLoaderHelper.getDefault().loadImage(this.context, element?.view?.pic, holder.grid.cover)
        // A recycled holder still carries the listener from its previous item; without this
        // removal the listeners would pile up and keep reporting the old comic.
        holder.drawListener?.let {
            holder.grid.viewTreeObserver.removeOnDrawListener(it)
            context.window.decorView.viewTreeObserver.removeOnDrawListener(it)
        }
        holder.grid.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
            override fun onDraw() {
                if (context.checkIsNeedReport(element?.action?.params?.comicId)) {
                    val location = IntArray(2)
                    holder.grid.getLocationOnScreen(location)
                    // report the exposure only once the item lies within the visible window
                    val visiable: Boolean
                    // The cell's top edge must be below the screen top and at least 68dp above the
                    // decor view's bottom. For example, with a 2000px decor and 68dp = 204px,
                    // y=1700 passes because 1904 < 2000, while y=1800 fails.
                    visiable = location[1] > 0 && location[1] + ScreenUtils.dpToPx(68f) < context.window.decorView.height
                    if (visiable) {
                        context.addAlreadyReportId(element?.action?.params?.comicId)
                        context.reportItemView("rank", DyToReportUtil.fromViewAction(element?.action), element?.action?.params?.traceId, context.getFromId("rank"), position+1)
                    }
                }
            }
        }.also { holder.drawListener = it })
        holder.grid.title?.text = element?.view?.title
        // The else branch hides the badge, so a recycled cell that once held a top-three item does
        // not keep its medal.
        if (position == 0) {
            holder.grid.rSubscrip?.visibility = View.VISIBLE
            holder.grid.setRsubscripRes(R.drawable.gold_medal)
        } else if (position == 1) {
            holder.grid.rSubscrip?.visibility = View.VISIBLE
            holder.grid.setRsubscripRes(R.drawable.silver_medal)
        } else if (position == 2) {
            holder.grid.rSubscrip?.visibility = View.VISIBLE
            holder.grid.setRsubscripRes(R.drawable.bronze_medal)
        } else {
            holder.grid.rSubscrip?.visibility = View.GONE
        }

        // Fresh params are built on every bind, so the cells size to their content and each one
        // after the first gets a 7dp gap on its left.
        var layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (position != 0) {
            layoutParams.leftMargin = ScreenUtils.dpToPx(7f)
        } else {
            layoutParams.leftMargin = 0
        }

        holder.grid.layoutParams = layoutParams


        holder.grid.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clicks without an action do nothing; otherwise the jump runs first and the click
                // report follows, both with the "rank" from-id.
                if (element?.action != null) {
                    DynamicViewBase.toViewJumpAction(element?.action).startToJump(context, element,
                        context.getFromId("rank"))
                    context.reportClick("rank", DyToReportUtil.fromViewAction(element?.action), element?.action?.params?.traceId, context.getFromId("rank"), position+1)
                }
            }
        })
    }

}
