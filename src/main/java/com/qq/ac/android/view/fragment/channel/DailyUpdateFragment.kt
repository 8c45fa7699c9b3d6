/*
 * Builds the daily tab in code. One DailyComicListView per channel id is stacked in a FrameLayout
 * below the header bar's height, with a centred tab bar on top whose two labels switch between
 * them. selectTab keeps exactly one list visible and passes the fragment's resume and pause to
 * that list only, so only the shown list is resumed. The header style values come from the tab
 * bean in the arguments.
 */
package com.qq.ac.android.view.fragment.channel

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.main.DefaultHeaderStyle
import com.qq.ac.android.main.IHeaderStyle
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.fragment.DailyComicListView
import com.qq.ac.android.view.fragment.base.ComicBaseFragment

/**
 * The daily tab of the home page: two lists under a small tab bar, "推荐" (recommended, tab 0) and
 * "更新" (today's updates, tab 1); only the selected list is shown.
 */
class DailyUpdateFragment : ComicBaseFragment(), IHeaderStyle {
    private var homeTagBean: HomeTagBean? = null
    private var headerStyle: IHeaderStyle? = null
    private var comicBarHeight = 0
    private val lists = ArrayList<DailyComicListView>()
    private val tabViews = ArrayList<TextView>()
    private var currentTab = 0

    companion object {
        /**
         * Channel ids and tab titles pair up by index, and selectTab accepts only indices of this
         * array.
         */
        private val CHANNEL_IDS = arrayOf("2080992974", "1753571040")
        private val TAB_TITLES = arrayOf("推荐", "更新")

        @JvmStatic
        fun newInstance() = DailyUpdateFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeTagBean = arguments?.getSerializable("home_tag_bean") as? HomeTagBean
        // A missing argument leaves the bar height at 0, so there is no top padding.
        comicBarHeight = arguments?.getInt("comic_bar_height") ?: 0
        headerStyle = DefaultHeaderStyle(homeTagBean?.tabId ?: "", homeTagBean?.styleInTag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val activity = activity as Activity
        val tabHeight = ScreenUtils.dpToPxWithContext(activity, 40f)
        val root = FrameLayout(activity)
        root.setPadding(0, comicBarHeight, 0, 0)
        // The lists are rebuilt for each new view, so those from an earlier view are dropped
        // first.
        lists.clear()
        tabViews.clear()
        CHANNEL_IDS.forEach {
            val list = DailyComicListView(activity, this, it, tabHeight)
            lists.add(list)
            // Each list fills the frame and is given the tab bar height. The tab bar is added
            // afterwards, so it lies over them.
            root.addView(list, FrameLayout.LayoutParams(-1, -1))
        }
        val tabBar = LinearLayout(activity).apply { gravity = Gravity.CENTER }
        TAB_TITLES.forEachIndexed { index, title ->
            val tab = TextView(activity).apply {
                text = title
                textSize = 15f
                gravity = Gravity.CENTER
                setOnClickListener { selectTab(index) }
            }
            tabViews.add(tab)
            tabBar.addView(tab, LinearLayout.LayoutParams(ScreenUtils.dpToPxWithContext(activity, 64f), -1))
        }
        root.addView(tabBar, FrameLayout.LayoutParams(-1, tabHeight))
        // currentTab outlives the view, so a recreated view opens on the tab last chosen.
        selectTab(currentTab)
        return root
    }

    fun getCurrentTab(): Int = currentTab

    fun selectTab(index: Int) {
        if (index !in CHANNEL_IDS.indices) return
        // The old list is paused before switching, so picking the same tab pauses it and then
        // resumes it.
        lists.getOrNull(currentTab)?.onPause()
        currentTab = index
        lists.forEachIndexed { i, list -> list.visibility = if (i == index) View.VISIBLE else View.GONE }
        // Unselected tabs are dimmed: after selectTab(1), tab 0 has alpha 0.5 and tab 1 has alpha
        // 1.
        tabViews.forEachIndexed { i, tab -> tab.alpha = if (i == index) 1f else 0.5f }
        // A list is resumed here only while the fragment is resumed; otherwise onResume does it
        // later.
        if (isResumed) lists.getOrNull(index)?.onResume()
    }

    override fun onResume() {
        super.onResume()
        lists.getOrNull(currentTab)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        lists.getOrNull(currentTab)?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every list built in onCreateView unregisters its receiver when the view goes away.
        lists.forEach { it.unregisterReceiver() }
    }

    override fun getReportPageId(): String = homeTagBean?.tabId ?: ""
    /**
     * Before onCreate sets headerStyle, these getters fall back to fixed defaults.
     */
    override fun getChannelId(): String = headerStyle?.getChannelId() ?: ""
    override fun getStatusBarType(): Int = headerStyle?.getStatusBarType() ?: 0
    override fun getTitleAlpha(): Float = headerStyle?.getTitleAlpha() ?: 1f
    override fun getBackgroundColor(): Int = headerStyle?.getBackgroundColor() ?: 0
    override fun getBarAlpha(): Float = headerStyle?.getBarAlpha() ?: 1f
}
