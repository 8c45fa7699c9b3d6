/*
 * Shows a row of equal-width text tabs with a Lottie indicator that moves under the selected tab.
 * The constructor inflates the layout and reads the tab text size and style. addTab then appends
 * weighted TextViews that carry those values. selectTab recolours the old and new tabs and either
 * jumps the indicator or slides it through animateIndicator. Both paths use
 * getIndicateLeftPosition, which splits the screen width, less margins and padding, evenly among
 * the tabs. Clicks are passed to the listener given to setTabClick, with the tab index and title.
 */
package com.qq.ac.android.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils

class AnimationTabLayout : LinearLayout {

    private var tabTextSize: Int = 16
    private var textStyle = 0

    private lateinit var tabContainer: LinearLayout
    private lateinit var selectIndicate: LottieAnimationView

    /**
     * A value of -1 means no tab is selected; selectTab uses this field to find the tab to
     * un-highlight.
     */
    private var selectedTab = -1

    private var indicatorAnimator: ValueAnimator? = null

    private var tabClickListener: ((Int, String) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_animation_tab_layout, this)
        tabContainer = findViewById(R.id.tab_container)
        selectIndicate = findViewById(R.id.select_indicate)

        val a = context.obtainStyledAttributes(attrs, R.styleable.AnimationTabLayout)
        val defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt()
        // Index 1 is read as a pixel size and falls back to 16sp converted to px. Index 0 is read
        // as a typeface style and falls back to NORMAL.
        tabTextSize = a?.getDimensionPixelSize(1, defaultTextSize) ?: defaultTextSize
        textStyle = a?.getInt(0, Typeface.NORMAL) ?: Typeface.NORMAL
        a?.recycle()
    }

    private fun getIndicateLeftPosition(): Float {
        // The tabs have weight 1, so each gets an equal share. For example, a 1080px width with no
        // margins or padding and 4 tabs gives tabWidth 270 by integer division. Tab 1 is then at
        // 270 + 135 minus half of 19dp, which centres a 19dp span on the tab.
        val screenWidth = ScreenUtils.getRealScreenWidth() - ((layoutParams as? MarginLayoutParams)?.let { it.leftMargin } ?: 0)
        val containerWidth = screenWidth - ((layoutParams as? MarginLayoutParams)?.let { it.rightMargin } ?: 0) - paddingLeft - paddingRight
        val tabWidth = containerWidth / tabContainer.childCount
        return selectedTab * tabWidth + tabWidth / 2f - ScreenUtils.dpToPx(19f) / 2f
    }

    fun addTab(title: String) {
        TextView(context).apply {
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_HORIZONTAL
            // The index is captured at creation and equals the new tab's position. After
            // clearTabs, numbering starts again at 0.
            val index = tabContainer.childCount
            setTextColor(resources.getColor(R.color.text_color_9))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
            setTypeface(null, textStyle)
            text = title
            setOnClickListener { tabClickListener?.invoke(index, title) }
        }.also {
            tabContainer.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })
        }
    }

    fun clearTabs() {
        tabContainer.removeAllViews()
        selectedTab = -1
    }

    fun selectTab(index: Int, animate: Boolean = true) {
        // An index past the last tab is logged and ignored.
        if (index >= tabContainer.childCount) {
            LogUtil.error("AnimationTabLayout selectTab Error: IndexOutOfBoundary")
            return
        }
        // Only the new tab and the previous tab change colour. If index equals selectedTab, the
        // first branch matches, so that tab stays highlighted.
        tabContainer.children.forEachIndexed { i, view ->
            when (i) {
                index -> (view as TextView).setTextColor(resources.getColor(R.color.text_color_3))
                selectedTab -> (view as TextView).setTextColor(resources.getColor(R.color.text_color_9))
            }
        }
        selectedTab = index
        if (animate) {
            selectIndicate.playAnimation()
            animateIndicator()
        } else {
            selectIndicate.translationX = getIndicateLeftPosition()
        }
    }

    fun animateIndicator() {
        // A running slide is ended first so that it jumps to its end value, which then becomes the
        // start of the new slide.
        indicatorAnimator?.also {
            if (it.isRunning) {
                it.end()
            }
        }

        indicatorAnimator = ObjectAnimator.ofFloat(
                selectIndicate,
                "translationX",
                selectIndicate.translationX,
                getIndicateLeftPosition()
        ).apply {
            // The indicator slides over 300 ms from its current translationX to the selected tab.
            duration = 300
        }.also {
            it.start()
        }
    }

    fun setTabClick(click: (Int, String) -> Unit) {
        tabClickListener = click
    }
}
