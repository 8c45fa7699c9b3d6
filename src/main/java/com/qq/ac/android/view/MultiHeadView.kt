/*
 * A row of up to three avatar images with an arrow, where two layout guidelines set how far the
 * heads are spaced. resetHeads clears the images, and loadHeads shows one head for each URL up to
 * three and hides the rest. setArrowStyle and setArrowVisibility change the arrow. setHeadSizeByDp
 * resizes the heads and moves the guidelines to keep the same spacing.
 */
package com.qq.ac.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.ScreenUtils

class MultiHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Fixed at three slots, filled in init from the inflated layout.
     */
    private val headViews = Array(3) { _: Int -> null as ImageView? }
    private var arrowView: ImageView? = null
    private var line1View: View? = null
    private var line2View: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_multi_head, this)
        headViews[0] = findViewById(R.id.iv_head1)
        headViews[1] = findViewById(R.id.iv_head2)
        headViews[2] = findViewById(R.id.iv_head3)
        arrowView = findViewById(R.id.arrow)
        line1View = findViewById(R.id.line1)
        line2View = findViewById(R.id.line2)
    }

    fun resetHeads() {
        headViews.forEach {
            it?.setImageResource(0)
        }
    }

    /**
     * The slot at position i is shown and loaded only when the list has an entry i. For example, a
     * two-URL list shows the first two heads and hides the third, and extra URLs beyond three are
     * ignored.
     */
    fun loadHeads(list: List<String>) {
        headViews.forEachIndexed { index, view ->
            if (headViews.indexOf(view) < list.size) {
                view?.visibility = View.VISIBLE
                ImageLoaderHelper.getDefault().loadImageWithPlaceholder(context, list[index], headViews[index], R.color.white)
            } else {
                view?.visibility = View.GONE
            }
        }
    }

    fun setArrowStyle(isRank: Boolean) {
        if (isRank) {
            arrowView?.setImageResource(R.drawable.arrow_rank)
        } else {
            arrowView?.setImageResource(R.drawable.arrow_right)
        }
    }

    fun setArrowVisibility(visibility: Int) {
        arrowView?.visibility = visibility
    }

    /**
     * Both sides use the same pixel size. Reassigning the layout params makes the new size take
     * effect.
     */
    fun setHeadSizeByDp(size: Float) {
        headViews.forEach { view ->
            view?.layoutParams?.apply {
                width = ScreenUtils.dpToPx(size)
                height = ScreenUtils.dpToPx(size)
            }
            view?.layoutParams = view?.layoutParams
        }
        val layoutParams = line1View?.layoutParams as LayoutParams
        // The first guideline sits at three quarters of the head size and the second at twice
        // that. For example, a 100 px head gives guidelines at 75 and 150 px.
        layoutParams.guideBegin = (0.75f * ScreenUtils.dpToPx(size)).toInt()
        line1View?.layoutParams = layoutParams

        val line2Params = line2View?.layoutParams as LayoutParams
        line2Params.guideBegin = layoutParams.guideBegin * 2
        line2View?.layoutParams = line2Params
    }

    companion object
}
