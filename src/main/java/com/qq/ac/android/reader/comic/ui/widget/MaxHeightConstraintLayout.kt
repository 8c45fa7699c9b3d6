/*
 * Caps a ConstraintLayout's height at the real screen height minus a reserved height taken from
 * XML attributes, and reports when its content reaches that cap. Each measure pass forces an
 * AT_MOST spec at the cap and records whether the measured height hit it. onMeasureChanged fires
 * only when that flag flips, not on every pass.
 */
package com.qq.ac.android.reader.comic.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.R
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils

class MaxHeightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val reservedHeight: Float //预留的高度

    private var overMaxHeight = false //是否达到最大高度

    var onMeasureChanged: (Boolean) -> Unit = {}

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout)
        // Index 0 is the first attribute of the MaxHeightLayout styleable. If it is absent, the
        // reserved height is 0 and the cap is the full screen height.
        reservedHeight = styledAttrs.getDimension(0, 0f)
        // For example, a 2400 px screen with 600 px reserved gives a cap of 1800, and toInt drops
        // any fraction.
        val maxHeight = (ScreenUtils.getRealScreenHeight() - reservedHeight).toInt()
        setMaxHeight(maxHeight)
        styledAttrs.recycle()
    }

    fun isOverMaxHeight(): Boolean = overMaxHeight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced, so an EXACTLY or UNSPECIFIED height from the
        // parent can never push the layout past the cap.
        val maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        val isOverMaxHeight = overMaxHeight
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec)
        // Uses >= because AT_MOST clamps taller content to exactly maxHeight, so overflowing
        // content measures equal to the cap.
        overMaxHeight = measuredHeight >= maxHeight
        LogUtil.infoWithTag(
            "MaxHeightConstraintLayout",
            "onMeasure: ${measuredHeight} ${maxHeight} ${isOverMaxHeight}"
        )
        if (overMaxHeight != isOverMaxHeight) {
            onMeasureChanged.invoke(overMaxHeight)
        }
    }

    companion object
}
