/*
 * A header for a two-tab ranking screen, built from an inflated layout with an action bar, a
 * title, a back icon and a strip holding coin and stone tabs over an underline cursor.
 * setLoadingState paints the bar for loading and hides the strip on a later frame, and
 * showCursorLayout shows it again. Once setViewPager is called, page scrolling drives
 * setCurrentPosition, which recolours the bars and slides the cursor by its left margin. Tab
 * clicks move the pager, and back clicks go to the registered listener.
 */
package com.qq.ac.android.community.live.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.view.themeview.ThemeIcon

class RankActionBarLayout : LinearLayout{
    private var actionBarView: View?=null
    private var actionBarViewParams: LayoutParams?=null
    private var actionBar: View?=null
    private var titleView: TextView?=null

    private var backIcon: ThemeIcon?=null
    private var cursorLayout: View?=null
    private var coinTab:TextView?=null
    private var stoneTab:TextView?=null
    private var rankCursor: View?=null
    private var rankCursorParams: RelativeLayout.LayoutParams?=null
    private var listener: OnActionBarListener?=null
    private var coinLeftMargin = 0
    private var stoneLeftMargin = 0


    /**
     * Background used for page 0, with unselectedColor used for page 1.
     */
    private val selectedColor = Color.parseColor("#6B34FF")
    private val unselectedColor = Color.parseColor("#1C1C1C")
    /**
     * -0x1 is 0xFFFFFFFF, opaque white.
     */
    private val loadingColor = -0x1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_anchor_rank_cursor, this)
        actionBarView = findViewById(R.id.actionbar_view)
        // The cast needs actionbar_view's parent to be a LinearLayout, since a view's layout
        // params type follows its parent.
        actionBarViewParams = actionBarView?.layoutParams as LayoutParams
        actionBar = findViewById(R.id.actionbar)
        titleView = findViewById(R.id.title)

        backIcon = findViewById(R.id.back)

        cursorLayout = findViewById(R.id.cursor_layout)
        coinTab = findViewById(R.id.tab_coin)
        stoneTab = findViewById(R.id.tab_stone)
        rankCursor = findViewById(R.id.rank_cursor)
        rankCursorParams = rankCursor?.layoutParams as RelativeLayout.LayoutParams

        backIcon?.setOnClickListener{
            listener?.onBackClick()
        }

        // Needs the context to be an Activity, or this cast throws during construction.
        actionBarViewParams?.height = ImmersionBar.getActionBarHeight(getContext() as Activity)/2

        // centre the cursor under each tab once the tabs have been laid out
        post {
            // Example: a tab at left 100 with width 80 and a cursor 20 wide gives 100 + (80 - 20)
            // / 2 = 130.
            coinLeftMargin = coinTab!!.left + (coinTab!!.width-rankCursor!!.width)/2
            stoneLeftMargin = stoneTab!!.left + (stoneTab!!.width-rankCursor!!.width)/2
        }


    }

    fun showCursorLayout() {
        // after setLoadingState's posted hide, which may not have run yet when the data comes
        actionBarView?.post { cursorLayout?.visibility = View.VISIBLE }
    }

    fun setActionBarvisibility(visibility: Int) {
        actionBarView?.visibility = visibility
        actionBar?.visibility = visibility
    }

    /**
     * Positions other than 0 and 1 only reset the title and icon, and the cursor keeps its margin.
     */
    fun setCurrentPosition(position: Int) {
        titleView?.setTextColor(-0x1)
        backIcon?.setIconType(4)
        when (position) {
            0 -> {
                actionBarView?.setBackgroundColor(selectedColor)
                actionBar?.setBackgroundColor(selectedColor)
                cursorLayout?.setBackgroundColor(selectedColor)

                coinTab?.alpha = 1.0f
                stoneTab?.alpha = 0.5f

                rankCursorParams?.leftMargin = coinLeftMargin
            }
            1 -> {
                actionBarView?.setBackgroundColor(unselectedColor)
                actionBar?.setBackgroundColor(unselectedColor)
                cursorLayout?.setBackgroundColor(unselectedColor)

                coinTab?.alpha = 0.5f
                stoneTab?.alpha = 1.0f

                rankCursorParams?.leftMargin = stoneLeftMargin
            }
        }
        // Reassigning the params requests a new layout, so the changed margin is drawn.
        rankCursor?.layoutParams = rankCursorParams
    }

    fun setLoadingState() {
        actionBarView?.setBackgroundColor(loadingColor)
        actionBar?.setBackgroundColor(loadingColor)
        titleView?.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_3_default))
        backIcon?.setIconType(8)

        // The margins are measured again here because the tabs may have moved since the first
        // post, and only then is the strip hidden.
        actionBarView?.post {
            coinLeftMargin = coinTab!!.left + (coinTab!!.width-rankCursor!!.width)/2
            stoneLeftMargin = stoneTab!!.left + (stoneTab!!.width-rankCursor!!.width)/2
            cursorLayout?.visibility = View.GONE
        }
    }

    fun setOnActionBarListener(listener: OnActionBarListener) {
        this.listener = listener
    }

    fun setViewPager(viewPager: ViewPager?) {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Skipped while the strip is hidden, so scrolling doesn't overwrite the loading
                // colours.
                if (cursorLayout!=null && cursorLayout!!.visibility == View.VISIBLE) {
                    // Past halfway the next tab wins: position 0 at offset 0.3 selects tab 0, at
                    // offset 0.6 selects tab 1, and any position from 1 up selects tab 1.
                    if (position == 0 && positionOffset < 0.5) {
                        setCurrentPosition(0)
                    } else {
                        setCurrentPosition(1)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Changing the current item scrolls the pager, and onPageScrolled then updates the colours
        // and cursor.
        coinTab?.setOnClickListener{
            viewPager?.currentItem = 0
        }
        stoneTab?.setOnClickListener{
            viewPager?.currentItem = 1
        }
    }

    interface OnActionBarListener {
        fun onBackClick()
    }
}
