/*
 * setViewPager builds one TopTabTitleView per tag inside a single LinearLayout and registers
 * pagerListener on the pager, which updates the selected tab before forwarding each event to the
 * outer listener. Tab clicks don't change the highlight themselves: they set the pager's current
 * item, and onPageSelected then highlights the tab and scrolls it to the centre.
 */
package com.qq.ac.android.view.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.bean.HomeTagBean

/**
 * The home page's scrollable channel tabs, one per tag, following a ViewPager. A click selects
 * the tab's page (scrolling the tab to the centre when snapOnTabClick is on); page changes reach
 * the listener given by setPageChangeListener.
 */
class HomeTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    /**
     * The scroll view's only child, since HorizontalScrollView holds a single child.
     */
    private val container = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val tabs = ArrayList<TopTabTitleView>()
    private var viewPager: ViewPager? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var snapOnTabClick = false
    /**
     * -1 means nothing selected since the last setViewPager, which makes the next selection use
     * setInitialSelected.
     */
    private var selected = -1

    private val pagerListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            this@HomeTabLayout.onPageSelected(position)
            pageChangeListener?.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            pageChangeListener?.onPageScrollStateChanged(state)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager, tags: List<HomeTagBean>?) {
        // Unhooks from the previous pager so it no longer drives these tabs.
        viewPager?.removeOnPageChangeListener(pagerListener)
        viewPager = pager
        pager.addOnPageChangeListener(pagerListener)
        container.removeAllViews()
        tabs.clear()
        // No tab is highlighted here; that waits for the first onPageSelected.
        selected = -1
        tags?.forEachIndexed { index, tag ->
            val tab = TopTabTitleView(context).setTitle(tag.title ?: "").loadImage(tag.iconUrl)
            // Each listener captures its own index and the pager given to this call.
            tab.setOnClickListener {
                if (snapOnTabClick) scrollToTab(index)
                pager.currentItem = index
            }
            tabs.add(tab)
            container.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    fun setPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setSnapOnTabClick(snap: Boolean) {
        snapOnTabClick = snap
    }

    fun onPageSelected(index: Int) {
        // A repeated event for the same page is ignored.
        if (index == selected) return
        // The first selection uses setInitialSelected and later ones select(); an index with no
        // tab is skipped.
        if (selected == -1) tabs.getOrNull(index)?.setInitialSelected() else tabs.getOrNull(index)?.select()
        // getOrNull turns the -1 of the first selection into no call.
        tabs.getOrNull(selected)?.deselect()
        selected = index
        scrollToTab(index)
    }

    private fun scrollToTab(index: Int) {
        val tab = tabs.getOrNull(index) ?: return
        // Posted so that the tab's left and width are read after layout. The offset centres the
        // tab: left 600 and width 200 in a 1080-wide view give 600 + 100 - 540 = 160.
        post { smoothScrollTo(tab.left + tab.width / 2 - width / 2, 0) }
    }

    fun refreshTabs() = tabs.forEach { it.refresh() }

    fun setTabsTextColorWhite() = tabs.forEach { it.setTitleColor(Color.WHITE) }

    fun setTabsTextColorBlack() = tabs.forEach { it.setTitleColor(Color.BLACK) }
}
