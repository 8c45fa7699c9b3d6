/*
 * Shows the bookshelf as a three-page pager (comic, cartoon, novel). The inner adapter creates
 * each page fragment and stores it in fragmentList in tab order, so the selected page index always
 * picks the matching child. A page-change listener keeps currentIndex in step with the pager.
 * Edit-button clicks, floating-layer calls and the floating report page id are forwarded to the
 * child at that index. Views are bound in onCreateView, and onViewCreated must set titleList
 * before init builds the adapter, because the adapter reads it.
 */
package com.qq.ac.android.view.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.bookshelf.comic.view.BookShelfComicFragment
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.fragment.BookShelfCartoonFragment
import com.qq.ac.android.view.fragment.BookShelfNovelFragment
import com.qq.ac.android.view.fragment.adapter.AbsFragmentStatePagerAdapter
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.tablayout.TopTabLayout
import com.qq.ac.android.view.themeview.ThemeTextView

class BookShelfFragment : ComicBaseFragment(), View.OnClickListener {

    @BindView(R.id.btn_edit)
    lateinit var btnEdit: ThemeTextView

    @BindView(R.id.title_layout)
    lateinit var titleLayout: RelativeLayout

    @BindView(R.id.top_system_layout)
    lateinit var topSystemLayout: View

    @BindView(R.id.top_tab_layout)
    lateinit var topTabLayout: TopTabLayout

    @BindView(R.id.viewpager)
    lateinit var viewPager: ViewPager

    private lateinit var bookShelfAdapter: BookShelfAdapter
    /**
     * Index of the selected pager page, also used to index fragmentList; it follows titleList
     * order, so 0 is comic, 1 is cartoon and 2 is novel.
     */
    private var currentIndex = 0
    /**
     * The parent's edit flag, shown on btnEdit; each child keeps its own edit state, and onClick
     * and setCurrentIndex keep the two in step.
     */
    private var editMode = false
    private var fragmentList = ArrayList<Fragment>()
    /**
     * Tab position of each created page fragment, read when inserting into fragmentList so the
     * list stays sorted by tab.
     */
    private val fragmentTabIndex = HashMap<Fragment, Int>()
    private lateinit var titleList: List<String>
    private lateinit var rootView: View
    private var comicTitle = "漫画"
    private var cartoonTitle = "动画"
    private var novelTitle = "小说"
    private var statusBarHeight = 0

    fun exitEditMode() {
        editMode = false
        updateEditButtonText()
    }

    fun isEditMode(): Boolean = editMode

    /**
     * Asks the selected child whether it is empty (for the novel page, empty or refreshing), and
     * answers false for any other type; onClick ignores the edit button while this is true.
     */
    fun isCurrentFragmentEditing(): Boolean {
        val fragment = fragmentList[currentIndex]
        return when (fragment) {
            is BookShelfComicFragment -> fragment.isAdapterEmpty()
            is BookShelfCartoonFragment -> fragment.isEmptyState()
            is BookShelfNovelFragment -> fragment.isEmptyOrRefreshing()
            else -> false
        }
    }

    fun isCartoonTabSelected(): Boolean = currentIndex == 1

    fun isComicTabSelected(): Boolean = currentIndex == 0

    fun isNovelTabSelected(): Boolean = currentIndex == 2

    override fun getFloatingReportPageId(): String {
        // Before the adapter has created pages, or when currentIndex is past the list, no child
        // can answer, so an empty id is returned.
        if (fragmentList.size == 0 || currentIndex >= fragmentList.size) {
            return ""
        }
        return (fragmentList[currentIndex] as ComicBaseFragment).getFloatingReportPageId() ?: ""
    }

    fun enterChildEditMode() {
        val fragment = fragmentList[currentIndex]
        // Each child type has its own enter method; a fragment of any other type is left
        // unchanged.
        when (fragment) {
            is BookShelfComicFragment -> fragment.enterEditMode()
            is BookShelfCartoonFragment -> fragment.enterEditMode()
            is BookShelfNovelFragment -> fragment.enterEditMode()
        }
    }

    fun exitChildEditMode() {
        // Returns without action when no page fragment exists at currentIndex yet.
        if (fragmentList.isEmpty() || currentIndex >= fragmentList.size) {
            return
        }
        val fragment = fragmentList[currentIndex]
        when (fragment) {
            is BookShelfComicFragment -> fragment.exitEditState()
            is BookShelfCartoonFragment -> fragment.exitEditMode()
            is BookShelfNovelFragment -> fragment.exitEditMode()
        }
    }

    private fun setCurrentIndex(l: Int) {
        // The child's edit mode is ended on the page being left, before currentIndex moves to the
        // new page; afterwards the parent flag and button text are reset whether or not editing
        // was on.
        if (editMode) exitChildEditMode()
        currentIndex = l
        exitEditMode()
    }

    fun updateEditButtonText() {
        if (editMode) {
            btnEdit.text = "完成"
        } else {
            btnEdit.text = "编辑"
        }
    }

    fun handlePendingTabJump() {
        // Each flag is read once and then cleared, so a jump happens only once. If several flags
        // are set, the later check wins: novel over cartoon over comic.
        if (SharedPreferencesUtil.getBoolean("GO_COMIC_BOOKSHELF", false)) {
            viewPager.currentItem = 0
            SharedPreferencesUtil.putBoolean("GO_COMIC_BOOKSHELF", false)
        }
        if (SharedPreferencesUtil.getBoolean("GO_CARTOON_BOOKSHELF", false)) {
            viewPager.currentItem = 1
            SharedPreferencesUtil.putBoolean("GO_CARTOON_BOOKSHELF", false)
        }
        if (SharedPreferencesUtil.getBoolean("GO_NOVEL_BOOKSHELF", false)) {
            viewPager.currentItem = 2
            SharedPreferencesUtil.putBoolean("GO_NOVEL_BOOKSHELF", false)
        }
    }

    fun initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        statusBarHeight = BarUtils.getStatusBarHeight(activity)
        // Pads the title bar by the status-bar height so it sits below the transparent status bar.
        titleLayout.setPadding(0, statusBarHeight, 0, 0)
    }

    override fun reportStop() {
        super.reportStop()
    }

    override fun reportStart() {
        super.reportStart()
        // The bar style is reapplied each time reporting starts, then any pending tab jump stored
        // in preferences is applied.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        handlePendingTabJump()
    }

    fun init() {
        initStatusBar()
        btnEdit.setOnClickListener(this)
        bookShelfAdapter = BookShelfAdapter(requireContext(), childFragmentManager)
        viewPager.adapter = bookShelfAdapter
        // With three pages, a limit of 2 covers every other page from any position.
        viewPager.offscreenPageLimit = 2
        // Set before the listener is added, so it fires no onPageSelected; the setCurrentIndex(0)
        // call at the end does the index and edit reset instead.
        viewPager.currentItem = 0
        bookShelfAdapter.setItems(titleList)
        bookShelfAdapter.notifyDataSetChanged()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                setCurrentIndex(position)
                // The entrance report uses a 1-based position, so the novel page (2) reports as 3;
                // an unknown position falls back to the comic label.
                BeaconUtil.reportEntrance("书架", when (position) {
                    0 -> "漫画"
                    1 -> "动画"
                    2 -> "小说"
                    else -> "漫画"
                }, position + 1)
            }
        })
        setCurrentIndex(0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Logged-out users cannot toggle, and the toggle is ignored while the current child
            // reports an empty state. When entering, the button text changes before the child
            // enters edit mode; when leaving, the child exits first and the text changes after.
            R.id.btn_edit -> if (!LoginManager.isLoggedIn()) return else {
                if (isCurrentFragmentEditing()) return
                editMode = !editMode
                if (editMode) {
                    updateEditButtonText()
                    enterChildEditMode()
                } else {
                    exitChildEditMode()
                    updateEditButtonText()
                }
            }
            else -> return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching; ButterKnife then fills the @BindView fields, so none of them
        // can be used before this point.
        rootView = inflater.inflate(R.layout.activity_bookshelf, container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the edit button shows or hides to match the current login
        // state.
        if (LoginManager.isLoggedIn()) {
            btnEdit.visibility = View.VISIBLE
        } else {
            btnEdit.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be set before init, because the adapter's createFragmentInfo looks each title up
        // here to find its tab index.
        titleList = listOf(comicTitle, cartoonTitle, novelTitle)
        topTabLayout.apply {
            selectIndex(0)
            setTitles(comicTitle, cartoonTitle, novelTitle)
            setupWithViewPager(this@BookShelfFragment.viewPager)
            // Tab clicks only move the pager; when the page changes, currentIndex follows through
            // onPageSelected.
            setOnTabClickListener(0, View.OnClickListener {
                this@BookShelfFragment.viewPager.currentItem = 0
            })
            setOnTabClickListener(1, View.OnClickListener {
                this@BookShelfFragment.viewPager.currentItem = 1
            })
            setOnTabClickListener(2, View.OnClickListener {
                this@BookShelfFragment.viewPager.currentItem = 2
            })
        }
        // A fresh list, so a recreated view fills it again from the adapter's createFragmentInfo.
        fragmentList = ArrayList<Fragment>()
        init()
    }

    override fun removeFloatingLayout() {
        if (fragmentList.size == 0 || currentIndex >= fragmentList.size) {
            return
        }
        (fragmentList[currentIndex] as ComicBaseFragment).removeFloatingLayout()
    }

    override fun setFloatingLayer(floatingLayer: IReport) {
        // Forwarded only to the selected child; with no child at currentIndex, the layer is
        // dropped.
        if (fragmentList.size == 0 || currentIndex >= fragmentList.size) {
            return
        }
        (fragmentList[currentIndex] as ComicBaseFragment).setFloatingLayer(floatingLayer)
    }

    override fun getReportPageId(): String {
        return ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Its pages are the titles passed through setItems in init, each mapped to a page fragment by
     * comparing it with the three title fields.
     */
    inner class BookShelfAdapter(context: Context, fragmentManager: FragmentManager) :
        AbsFragmentStatePagerAdapter<String>(context, fragmentManager) {

        // Builds the page fragment for a tab title and records it in the fragment list
        override fun createFragmentInfo(title: String?): AbsFragmentStatePagerAdapter.FragmentInfo {
            val info = AbsFragmentStatePagerAdapter.FragmentInfo()
            if (title == comicTitle) {
                info.fragment = BookShelfComicFragment()
            } else if (title == cartoonTitle) {
                info.fragment = BookShelfCartoonFragment()
            } else if (title == novelTitle) {
                info.fragment = BookShelfNovelFragment()
            }
            // Kept in tab order whatever the creation order, so indexing by currentIndex matches
            // tab positions.
            val tabIndex = titleList.indexOf(title)
            fragmentTabIndex[info.fragment] = tabIndex
            // For example, if the novel page (2) is built first, the list is [novel]. Comic (0)
            // then finds 0 entries with a lower index and goes to index 0. Cartoon (1) finds 1 and
            // lands between them, giving [comic, cartoon, novel].
            fragmentList.add(fragmentList.count { (fragmentTabIndex[it] ?: 0) < tabIndex }, info.fragment)
            return info
        }
    }
}
