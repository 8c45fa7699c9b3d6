/*
 * Lays RecyclerView items out in wrapping rows, left to right. When an item would pass the
 * layout's width it starts a new row at the left edge, one row height plus verticalSpacing lower.
 * Every item is measured and placed on each layout pass, and auto-measure lets the RecyclerView
 * size itself around the result.
 */
package com.qq.ac.android.community.publish.tag.customview

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class CustomLayoutManager(val horizontalSpacing: Int, val verticalSpacing: Int) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * currentLineWidth tracks the right edge of the last item in the row, spacing included. For
     * example, with a width of 300, spacing of 10 and items 120 wide: item one spans 0 to 120 and
     * item two spans 130 to 250. Item three would reach 380, so it wraps to x 0 on the next row.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // 清空已有视图
        detachAndScrapAttachedViews(recycler)

        val itemCount = itemCount
        var currentLineWidth = 0
        var currentLineHeight = 0
        var currentTop = 0

        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            addView(view)
            measureChildWithMargins(view, 0, 0)

            val childWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val childHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin

            // Spacing is added even for an item that then wraps, but the wrap branch resets the
            // row width, so that spacing is dropped.
            if (i != 0) {
                currentLineWidth += horizontalSpacing
            }
            currentLineWidth += childWidth

            if (currentLineWidth <= width) {
                layoutDecorated(view, currentLineWidth - childWidth + params.leftMargin, currentTop + params.topMargin,
                        currentLineWidth - params.rightMargin, currentTop + childHeight - params.bottomMargin)
                currentLineHeight = max(currentLineHeight, childHeight)
            } else {
                // 如果当前行高为0，使用子视图的高度作为基准高度
                if (currentLineHeight == 0) {
                    currentLineHeight = childHeight
                }

                // An overflowing first item stays at top 0 instead of moving down a row.
                if (i != 0) {
                    currentTop += currentLineHeight + verticalSpacing
                }
                layoutDecorated(view, params.leftMargin, currentTop + params.topMargin,
                        childWidth - params.rightMargin, currentTop + childHeight - params.bottomMargin)
                // The wrapped item opens the new row, so the row's width and height restart from
                // it alone.
                currentLineWidth = childWidth
                currentLineHeight = childHeight
            }
        }
    }

    /**
     * Lets RecyclerView measure from this layout pass, so wrap_content gets the total height of
     * the rows.
     */
    override fun isAutoMeasureEnabled(): Boolean = true
}
