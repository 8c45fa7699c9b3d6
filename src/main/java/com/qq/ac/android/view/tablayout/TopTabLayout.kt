/*
 * Builds one tab view per item in a horizontal, vertically centred row and keeps one of them
 * marked as selected. An item with a null title becomes an icon tab. setTabItems marks the tab at
 * the stored index without animation. After setupWithViewPager, each page change goes through
 * select, which animates the old tab back and the new one up.
 */
package com.qq.ac.android.view.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A row of top tabs (titles or icons) kept in step with a ViewPager: the page's tab grows, the
 * others shrink, and each tab can have its own click listener.
 */
class TopTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tabs = ArrayList<TopTabView>()
    /**
     * Keyed by tab index, not by view, so a listener still applies after setTabItems rebuilds the
     * tabs.
     */
    private val clickListeners = HashMap<Int, View.OnClickListener>()
    private var selected = 0
    private var tabLeftMargin = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Only records the index and changes no tab's look. Call it before setTabItems, which marks
     * the tab at this index.
     */
    fun selectIndex(index: Int) {
        selected = index
    }

    fun setTitles(vararg titles: String) = setTabItems(titles.map { TopTabItem.ofTitle(it) })

    fun setTabItems(items: List<TopTabItem>) {
        removeAllViews()
        tabs.clear()
        items.forEachIndexed { index, item ->
            val tab = if (item.title != null) TopTabTitleView(context).setTitle(item.title) else IconTab(context, item.iconRes)
            tabs.add(tab)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            lp.leftMargin = tabLeftMargin
            addView(tab.getView(), lp)
            // The map is read at click time, so a listener set later with setOnTabClickListener
            // still works. An index with no listener ignores the tap.
            tab.getView().setOnClickListener { clickListeners[index]?.onClick(it) }
            // setInitialSelected sets the enlarged look with no animation, so the first selected
            // tab appears already grown.
            if (index == selected) tab.setInitialSelected()
        }
    }

    fun setOnTabClickListener(index: Int, listener: View.OnClickListener) {
        clickListeners[index] = listener
    }

    fun setTabLeftMargin(margin: Int) {
        tabLeftMargin = margin
        // Tabs already built get the new margin on their layout params. Tabs built later take
        // tabLeftMargin in setTabItems.
        tabs.forEach { (it.getView().layoutParams as? LayoutParams)?.leftMargin = margin }
        requestLayout()
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(index: Int) {
        // A repeated page index has nothing to animate. getOrNull skips an index with no tab
        // instead of throwing, for example when the pager has more pages than tabs; selected still
        // moves to it.
        if (index == selected) return
        tabs.getOrNull(selected)?.deselect()
        tabs.getOrNull(index)?.select()
        selected = index
    }

    fun refreshTabs() = tabs.forEach { it.refresh() }

    /** A tab that shows an icon, growing a little while selected. */
    private class IconTab(context: Context, iconRes: Int) : ImageView(context), TopTabView {
        init {
            setImageResource(iconRes)
            scaleType = ScaleType.CENTER_INSIDE
        }

        override fun getView(): View = this
        /**
         * A selected icon grows to 120% over 200 ms, and deselect animates it back to 100%.
         */
        override fun select() { animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start() }
        override fun deselect() { animate().scaleX(1f).scaleY(1f).setDuration(200).start() }
        override fun setInitialSelected() { scaleX = 1.2f; scaleY = 1.2f }
        /**
         * Icons have nothing to refresh, so refreshTabs leaves them as they are.
         */
        override fun refresh() {}
    }
}
