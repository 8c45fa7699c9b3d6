/*
 * Shows viewing history in three tabs (comic, cartoon, novel), with a ViewPager kept in step with
 * a custom tab bar. The pager adapter creates the fragments and records each one's tab index. It
 * inserts each fragment into `fragments` in tab order, so viewPager.currentItem can index that
 * list directly even if pages are created out of order. An edit toggle acts on the current tab's
 * fragment. Switching pages resets the edit state, and the back key leaves edit mode before it
 * closes the screen.
 */
package com.qq.ac.android.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.readengine.ui.fragment.NovelHistoryFragment
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.view.fragment.CartoonHistoryFragment
import com.qq.ac.android.view.fragment.ComicHistoryFragment
import com.qq.ac.android.view.fragment.HistoryFragment
import com.qq.ac.android.view.fragment.adapter.AbsFragmentStatePagerAdapter
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.widget.AnimationTabLayout

/**
 *  所有历史
 */
class HistoryActivity : BaseActionBarActivity() {

    var backButton: View? = null
    var titleView: ThemeTextView? = null
    var editButton: ThemeTextView? = null
    private var tabLayout: AnimationTabLayout? = null
    private var viewPager: ViewPager? = null

    var adapter: MyAdapter? = null

    private var editMode = false

    private val editTag = "edit"

    var tabTitles = ArrayList<String>()

    private var fragments = ArrayList<HistoryFragment>()

    /**
     * This map exists only to find where each new fragment belongs in `fragments`; every fragment
     * gets its entry before it is added.
     */
    private val fragmentTabIndex = HashMap<HistoryFragment, Int>()

    private var comicTabTitle = "漫画"
    private var cartoonTabTitle = "动画"
    private var novelTabTitle = "小说"

    fun resetEditButton() {
        editMode = false
        editButton?.text = "编辑"
    }

    /**
     * The guards cover a current page whose fragment is not yet in `fragments`. Edit mode only
     * flips when the fragment's canLoadMore() allows it, but the button label is always set from
     * editMode afterwards.
     */
    private fun toggleEdit() {
        if (fragments.isNotEmpty()) {
            if ((viewPager?.currentItem ?: 0) >= fragments.size) {
                return
            }
            val currentItem = viewPager?.currentItem ?: -1
            if (currentItem < 0) {
                return
            }
            val fragment = fragments[currentItem]
            if (fragment.canLoadMore()) {
                editMode = !editMode
                fragment.setRefreshing(editMode)
            }
            if (editMode) {
                editButton?.text = "完成"
            } else {
                editButton?.text = "编辑"
            }
        }
    }

    /**
     * These indices follow the order tabTitles is filled in initView: 0 comic, 1 cartoon, 2 novel.
     */
    fun isCartoonTab(): Boolean {
        return viewPager?.currentItem == 1
    }

    fun isComicTab(): Boolean {
        return viewPager?.currentItem == 0
    }

    fun isNovelTab(): Boolean {
        return viewPager?.currentItem == 2
    }

    override fun isReportTrace(): Boolean {
        return false
    }

    override fun getReportPageId(): String {
        return ""
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_history)
        initView()
    }

    override fun onBackPressed() {
        if (editMode) {
            toggleEdit()
        } else {
            super.onBackPressed()
        }
    }

    fun initView() {
        backButton = findViewById(R.id.btn_actionbar_back)
        titleView = findViewById(R.id.tv_actionbar_title)
        editButton = findViewById(R.id.actionbar_edit)
        tabLayout = findViewById(R.id.bar)
        viewPager = findViewById(R.id.viewpager)

        titleView?.text = "历史"
        tabTitles.add(comicTabTitle)
        tabTitles.add(cartoonTabTitle)
        tabTitles.add(novelTabTitle)
        adapter = MyAdapter(this, mFragmentManager)

        // With three pages, a limit of 2 keeps every page within reach of any current position.
        viewPager?.offscreenPageLimit = 2

        viewPager?.adapter = adapter
        adapter?.setItems(tabTitles)
        adapter?.notifyDataSetChanged()
        tabLayout?.addTab(comicTabTitle)
        tabLayout?.addTab(cartoonTabTitle)
        tabLayout?.addTab(novelTabTitle)

        viewPager!!.addOnPageChangeListener(onPagerChangeListener)
        // Tapping a tab scrolls the pager with animation, and onPageSelected then moves the tab
        // highlight back in sync.
        tabLayout?.setTabClick { position, _ ->
            viewPager!!.setCurrentItem(position, true)
        }

        tabLayout?.selectTab(0, false)

        backButton?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                finish()
            }
        })
        editButton?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                toggleEdit()
                // The click is reported even when toggleEdit did not flip the mode, using the
                // fragment at the current page as reporter.
                val bean = ReportBean().withReporter(fragments[viewPager?.currentItem ?: 0]).withScene(editTag).withModule(editTag)
                BeaconReportUtil.reportOnPageClick(bean)
            }

        })
        // The caller picks the first tab through HISTORY_DEFAULT_PAGE, which defaults to 0
        // (comic); the jump is not animated.
        val defaultPageIndex = intent.getIntExtra("HISTORY_DEFAULT_PAGE", 0)
        viewPager?.setCurrentItem(defaultPageIndex, false)
    }

    private var onPagerChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Positions with no fragment in the list are ignored. Otherwise only the editMode flag
            // and the button label are reset; setRefreshing is not called on the page being left.
            if (position < 0 || position >= fragments.size) {
                return
            }
            resetEditButton()
            tabLayout?.selectTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

    }

    inner class MyAdapter(context: Context, fragmentManager: FragmentManager) : AbsFragmentStatePagerAdapter<String>(context, fragmentManager) {

        /**
         * The insertion keeps `fragments` sorted by tab index. For example, if novel (index 2) is
         * created first it goes in at 0. Comic (0) then finds no entries below 0 and also goes in
         * at 0, giving [comic, novel]. Cartoon (1) then finds one entry below 1 and goes in at 1,
         * giving [comic, cartoon, novel].
         */
        override fun createFragmentInfo(item: String?): FragmentInfo {
            val fragmentInfo = FragmentInfo()
            if (item == comicTabTitle) {
                val comicHistoryFragment = ComicHistoryFragment()
                fragmentInfo.fragment = comicHistoryFragment
            } else if (item == cartoonTabTitle) {
                val cartoonTabFragment = CartoonHistoryFragment()
                fragmentInfo.fragment = cartoonTabFragment
            } else if (item == novelTabTitle) {
                val novelHistoryFragment = NovelHistoryFragment()
                fragmentInfo.fragment = novelHistoryFragment
            }
            val historyFragment = fragmentInfo.fragment as HistoryFragment
            val tabIndex = tabTitles.indexOf(item)
            fragmentTabIndex[historyFragment] = tabIndex
            val insertAt = this@HistoryActivity.fragments.count { (fragmentTabIndex[it] ?: 0) < tabIndex }
            this@HistoryActivity.fragments.add(insertAt, historyFragment)
            return fragmentInfo
        }

    }
}
