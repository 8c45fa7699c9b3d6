/*
 * Limits a RecyclerView's height to maxHeight when it is positive, and measures normally when it
 * is zero or negative. With a limit set, each measure forces an AT_MOST spec and stores whether
 * the list filled the limit. onMeasureChanged is called only when that flag changes.
 */
package com.qq.ac.android.reader.comic.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.utils.LogUtil

/**
 * MaxHeightRecyclerView（最大高度RecyclerView）
 *
 * 特点：
 *   1. 高度高于最大高度时使用最大高度
 *   2. 高度低于最大高度时，使用wrap_content
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * 最大高度
     */
    var maxHeight: Int = 0 //最大高度
        set(value) {
            field = value
            // Re-measures at once so a new limit takes effect without waiting for some other
            // layout pass.
            requestLayout()
        }

    private var overMaxHeight = false

    var onMeasureChanged: (Boolean) -> Unit = {}

    fun isOverMaxHeight(): Boolean = overMaxHeight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            val maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            val isOverMaxHeight = overMaxHeight
            super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec)
            // Content taller than the limit is clamped to exactly maxHeight, which is why equality
            // counts as over.
            overMaxHeight = measuredHeight >= maxHeight
            LogUtil.infoWithTag(
                "MaxHeightRecyclerView",
                "onMeasure: ${measuredHeight} ${maxHeight} ${isOverMaxHeight}"
            )
            if (overMaxHeight != isOverMaxHeight) {
                onMeasureChanged.invoke(overMaxHeight)
            }
        } else {
            // Without a limit, overMaxHeight keeps its last value and no callback fires.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
