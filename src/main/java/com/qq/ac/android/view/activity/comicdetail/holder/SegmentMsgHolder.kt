/*
 * Reuses ChapterHolder's chapter row for rows inside a segment, shrinking its layout once and
 * adjusting background and divider views on each bind. init rewrites the layout params of the
 * inherited views to a compact size. bindData lets the parent bind first, then replaces the item
 * view's background. hideLine overrides the parent and toggles the line, line_top and shadow views
 * under the item view.
 */
package com.qq.ac.android.view.activity.comicdetail.holder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity

class SegmentMsgHolder(activity: ComicCatalogActivity, view: View) : ChapterHolder(activity, view) {
    /**
     * Keeps the constructor's view, the item view itself, apart from the root view inherited from
     * ChapterHolder.
     */
    val root2 : View = view
    init {
        // The inner root gets 15dp side margins and a fixed 65dp height, while the item view gets
        // only 0.5dp side margins. Both casts require the parents to use margin layout params.
        val rootParams = root.layoutParams as ViewGroup.MarginLayoutParams
        rootParams.leftMargin = ScreenUtils.dp2px(15f)
        rootParams.height = ScreenUtils.dp2px(65f)
        rootParams.rightMargin = rootParams.leftMargin
        root.layoutParams = rootParams
        val viewParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val margin = ScreenUtils.dp2px(0.5f)
        viewParams.leftMargin = margin
        viewParams.rightMargin = margin
        view.layoutParams = viewParams

        val coverContainerParams = coverContainer.layoutParams
        coverContainerParams.width = ScreenUtils.dp2px(59f)
        coverContainerParams.height = ScreenUtils.dp2px(35f)
        coverContainer.layoutParams = coverContainerParams

        tagFrame.setPadding(ScreenUtils.dp2px(4f),0, ScreenUtils.dp2px(4f),0)
        val params = tagFrame.layoutParams
        params.height = ScreenUtils.dp2px(12f)
        tagFrame.layoutParams = params

        val tagStyleParams = tagIcon.layoutParams
        tagStyleParams.width = ScreenUtils.dp2px(9f)
        tagStyleParams.height = ScreenUtils.dp2px(9f)
        tagIcon.layoutParams = tagStyleParams

        // The textSize setter takes scaled pixels, so 8f means 8sp and is not passed through dp2px
        // like the other sizes.
        tagText.textSize = 8f

        val praiseFrameParams = praiseIcon.layoutParams
        praiseFrameParams.height = ScreenUtils.dp2px(11f)
        praiseFrameParams.width = praiseFrameParams.height
        praiseIcon.layoutParams = praiseFrameParams
    }

    override fun bindData(data: ComicDetailChapterList?, isHeader: Boolean, position: Int, isFirst: Boolean, isGroupExpand: Boolean) {
        super.bindData(data, isHeader, position, isFirst, isGroupExpand)
        if(isGroupExpand) {
            val radius = ScreenUtils.dp2px(6f).toFloat()
            val gd = GradientDrawable()//创建drawable
            gd.shape = GradientDrawable.RECTANGLE
            // With the flag set, only the last four values, the bottom-right and bottom-left
            // corners, get the 6dp radius. Otherwise the background is a square white rectangle.
            gd.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            gd.setColor(root2.resources.getColor(R.color.white))
            root2.background = gd
        } else {
            val gd = GradientDrawable()//创建drawable
            gd.shape = GradientDrawable.RECTANGLE
            gd.setColor(root2.resources.getColor(R.color.white))
            root2.background = gd
        }
    }

    override fun hideLine(last: Boolean, shadow: Boolean) {
        // line is shown exactly when shadow is false. line_top and the shadow view are both shown
        // only when last is true, and the shadow is then drawn at 0.85 alpha.
        if (!shadow) {
            root2.findViewById<View>(R.id.line).visibility = View.VISIBLE
        } else {
            root2.findViewById<View>(R.id.line).visibility = View.GONE
        }
        if (last) {
            root2.findViewById<View>(R.id.line_top).visibility = View.VISIBLE
        } else {
            root2.findViewById<View>(R.id.line_top).visibility = View.GONE
        }
        val shadowView = root2.findViewById<View>(R.id.shadow)
        if(!last) {
            shadowView.visibility = View.GONE
        } else {
            shadowView.visibility = View.VISIBLE
            shadowView.alpha = 0.85f
        }
    }
}
