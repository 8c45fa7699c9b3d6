/*
 * A home-feed card that shows at most three ranking tabs, each tab's items cut into pages of four,
 * all laid out as one horizontal, snapping list of pages. setData builds the tab row and the flat
 * page list, and records how many pages each tab owns in itemCounts. Page positions map to tabs by
 * adding up those counts. Tab clicks scroll to a tab's first page, and a settled scroll updates
 * currentPageIndex and the bold tab. selectTab slides or jumps the Lottie indicator, and the
 * OnItemTouchListener part hands horizontal drags from an outer list to the inner one.
 */
package com.qq.ac.android.view.uistandard.custom

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener
import com.qq.ac.android.R
import com.qq.ac.android.library.LottieUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.dynamicview.HomeItemComposeView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.SubViewData
import com.qq.ac.android.view.snap.CustomSnapHelper
import kotlin.math.abs

/**
 * Besides being a compose item, the view acts as a touch listener whose callbacks receive the
 * RecyclerView it is registered on as rv, separate from the inner recyclerView.
 */
class CustomHomeRankView : HomeItemComposeView, RecyclerView.OnItemTouchListener {

    private lateinit var tabLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var moreView: TextView
    private lateinit var indicatorView: LottieAnimationView

    private lateinit var layoutManager: CustomLinearLayoutManager
    private lateinit var adapter: RecyclerViewAdapter
    private lateinit var snapHelper: SnapHelper
    private var indicatorAnimator: ValueAnimator? = null
    private var composition: LottieComposition? = null

    /**
     * Adapter position of the first fully visible page, counted across all tabs; it survives
     * setData unless resetTabs runs, and getCurrentPageItems reads it for exposure.
     */
    private var currentPageIndex = 0
    private var onPageChangeListener: OnPageChangeListener? = null
    /**
     * Read once at construction; the indicator math assumes the tab row spans this width minus
     * 24dp.
     */
    private var screenWidth = ScreenUtils.getRealScreenWidth()
    private var touchDownX = 0f
    private var touchDownY = 0f

    private var currentTabIndex = 0 // 当前选中的模块
    private var itemCounts = ArrayList<Int>() // 每个分组的页数
    private var tabViews = ArrayList<TextView>()

    /**
     * Both constructors run the same setup, so a change to one must be copied to the other.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_home_rank_view, this)
        tabLayout = findViewById(R.id.tab_layout)
        recyclerView = findViewById(R.id.recycler_view)
        titleView = findViewById(R.id.title)
        moreView = findViewById(R.id.more)
        indicatorView = findViewById(R.id.select_indicate)

        layoutManager = CustomLinearLayoutManager(getContext())
        adapter = RecyclerViewAdapter(getContext())
        snapHelper = CustomSnapHelper()
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The snap helper makes each page settle fully, which the scroll listener relies on when
        // it reads the first completely visible position.
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(RecyclerViewScrollListener())
        moreView.setOnClickListener(OperateBtnClickListener())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_home_rank_view, this)
        tabLayout = findViewById(R.id.tab_layout)
        recyclerView = findViewById(R.id.recycler_view)
        titleView = findViewById(R.id.title)
        moreView = findViewById(R.id.more)
        indicatorView = findViewById(R.id.select_indicate)

        layoutManager = CustomLinearLayoutManager(getContext())
        adapter = RecyclerViewAdapter(getContext())
        snapHelper = CustomSnapHelper()
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(RecyclerViewScrollListener())
        moreView.setOnClickListener(OperateBtnClickListener())
    }

    inner class RecyclerViewAdapter(var context: Context) :
        RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

        /**
         * Each entry is one page of up to four items, with pages of all tabs laid end to end in
         * tab order.
         */
        var dataList: ArrayList<List<DySubViewActionBase>>? = ArrayList()

        /**
         * Returns the page at currentPageIndex, or an empty list only when dataList itself is
         * null.
         */
        fun getCurrentPageItems(): List<DySubViewActionBase> {
            return dataList?.get(currentPageIndex) ?: emptyList()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Every cell gets 4, the same number setData uses to cut pages.
            val itemView = CustomHomeRankItemView(context, 4)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return this.dataList?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = this.dataList?.get(position)
            (holder.itemView as CustomHomeRankItemView).setData(data ?: emptyList())
            (holder.itemView as CustomHomeRankItemView).mCardClickListener = object : CustomHomeRankItemView.OnCardClickListener {
                override fun onCardClick(data: DySubViewActionBase?) {
                    clickListener?.onItemClick(data, moduleId, getExposureSubModuleId(), moduleIndex, indexInModule)
                }
            }
            // Only the last page gets a 12dp right margin; the else branch resets recycled cells
            // to 0.
            if (position == itemCount-1) {
                ((holder.itemView as CustomHomeRankItemView).layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                    ScreenUtils.dpToPx(12.0F)
            } else {
                ((holder.itemView as CustomHomeRankItemView).layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                    ScreenUtils.dpToPx(0.0F)
            }
        }

        /**
         * Empty input returns early and keeps the previous pages on screen.
         */
        fun setDataList(dataList: List<List<DySubViewActionBase>>) {
            if (dataList.isEmpty()) {
                return
            }
            this.dataList?.clear()
            this.dataList?.addAll(dataList)
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }
    }

    /**
     * Centres the 19dp indicator under the selected tab, dividing by 1 when there are no tabs. For
     * example, with a 1080px screen, 72px of margin, 3 tabs and a 57px indicator, tab 1 gives 336
     * + 168 - 28.5 = 475.5.
     */
    private fun getIndicateLeftPosition(): Float {
        val tabWidth = (screenWidth - ScreenUtils.dpToPx(24F)) / if (itemCounts.size != 0) itemCounts.size else 1
        return tabWidth * currentTabIndex + tabWidth / 2F - ScreenUtils.dpToPx(19F) / 2F
    }

    override fun getExposureChildrenData(): List<DySubViewActionBase> {
        return adapter.getCurrentPageItems()
    }

    /**
     * Gives an empty string when currentTabIndex lies outside infoData's children.
     */
    override fun getExposureSubModuleId(): String {
        val size = infoData?.children?.size?.let { it } ?: 0
        return if (size > currentTabIndex) {
            infoData?.children?.get(currentTabIndex)?.view?.title ?: ""
        } else {
            ""
        }
    }

    /**
     * Returns false while the parent list is still scrolling, so a running vertical scroll is not
     * taken over. After that it intercepts only when the inner list's own intercept agrees on a
     * mostly horizontal move. Once it returns true, rv sends the rest of the gesture to
     * onTouchEvent here.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val parentView = parent
        if (parentView != null) {
            if (parentView is RecyclerView) {
                if (parentView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    return false
                }
            }
            val loc = intArrayOf(0, 0)
            recyclerView.getLocationInWindow(loc)
            val rvLoc = intArrayOf(0, 0)
            rv.getLocationInWindow(rvLoc)
            // Only touches within the vertical band of the inner list, taken from its window
            // location less the outer list's, are considered.
            if (e.y < loc[1] - rvLoc[1] || e.y > loc[1] - rvLoc[1] + recyclerView.height) {
                return false
            }
            when (e.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Down positions are kept so the next MOVE can tell horizontal from vertical
                    // motion.
                    touchDownX = e.x
                    touchDownY = e.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = abs(e.y - touchDownY)
                    val dx = abs(e.x - touchDownX)
                    // Ties go to the outer list; for example dx 30 and dy 10 lets the inner list
                    // decide, while dx 10 and dy 10 does not.
                    if (dx > dy) {
                        return recyclerView.onInterceptTouchEvent(e)
                    } else {
                        return false
                    }
                }
                else -> {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Requests from children to stop interception are ignored.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    /**
     * Every event after interception goes to the inner list so it drags and flings as if touched
     * directly.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        recyclerView.onTouchEvent(e)
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        this.onPageChangeListener = listener
    }

    /**
     * Reuses tabViews[index] when it exists, else builds a styled TextView. From setData, tabViews
     * is cleared first and the index counts skipped children too, so it is never below
     * tabViews.size and a new view is built each time.
     */
    fun addTab(index: Int, title: String?) {
        var tabView: TextView
        if (index >= tabViews.size) {
            tabView = TextView(context)
            tabView.setPadding(
                0,
                ScreenUtils.dpToPx(10F),
                0,
                ScreenUtils.dpToPx(18F)
            )
            tabView.setLines(1)
            tabView.textSize = 14F
            tabView.ellipsize = TextUtils.TruncateAt.END
            tabView.gravity = Gravity.CENTER_HORIZONTAL
            tabView.setTextColor(context.resources.getColor(R.color.content_color))
            tabView.setOnClickListener(OnTabClickListener())
        } else {
            tabView = tabViews[index]
        }
        tabView.text = title
        tabViews.add(tabView)
        // Zero width with weight 1 splits the row evenly, matching the equal tab width that
        // getIndicateLeftPosition assumes.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 1.0F
        tabLayout.addView(tabView, params)
    }

    /**
     * Only the indices are reset; the next setData then selects the first tab and scrolls back to
     * page 0.
     */
    fun resetTabs() {
        currentTabIndex = 0
        currentPageIndex = 0
    }

    /**
     * Ignores indices past the tab list. It bolds the chosen tab and stores its position in
     * currentTabIndex, then either slides the indicator when animate is true or jumps the Lottie
     * to its end.
     */
    fun selectTab(index: Int, animate: Boolean) {
        if (index >= tabViews.size) {
            return
        }
        val selectedView = tabViews[index]
        var findCount = 0
        for (i in 0 until tabViews.size) {
            val view = tabViews[i]
            if (view === selectedView) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                currentTabIndex = findCount
            } else {
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            findCount++
        }
        if (animate) {
            // 滚动到对应位置
            setupIndicator()
        } else {
            playIndicator()
        }
    }

    /**
     * Loads the Lottie composition from assets once, caches it and calls itself again when loading
     * succeeds. A null result leaves the indicator unmoved.
     */
    private fun setupIndicator() {
        if (composition == null) {
            LottieComposition.Factory.fromAssetFileName(context, "lottie/tab_indicate/home_rank_tab_indicate.json",
                object : OnCompositionLoadedListener {
                    override fun onCompositionLoaded(composition: LottieComposition?) {
                        if (composition != null) {
                            this@CustomHomeRankView.composition = composition
                            setupIndicator()
                        }
                    }
                })
        } else {
            LottieUtil.addComposition(indicatorView, composition!!)
            moveIndicator()
        }
    }

    fun moveIndicator() {
        // Ending a running slide first snaps it to its target, so two animators never drive
        // translationX at once.
        if (indicatorAnimator != null && indicatorAnimator!!.isRunning) {
            indicatorAnimator!!.end()
        }
        // Slides from the current offset to the selected tab's offset over 300ms.
        indicatorAnimator = ObjectAnimator.ofFloat(indicatorView,
            "translationX",
            indicatorView.translationX,
            getIndicateLeftPosition())
        indicatorAnimator!!.duration = 300L
        indicatorAnimator!!.start()
    }

    /**
     * Shows the animation's final frame without moving it; setData places translationX itself
     * right after.
     */
    private fun playIndicator() {
        if (composition == null) {
            LottieComposition.Factory.fromAssetFileName(context, "lottie/tab_indicate/home_rank_tab_indicate.json",
                object : OnCompositionLoadedListener {
                    override fun onCompositionLoaded(composition: LottieComposition?) {
                        if (composition != null) {
                            this@CustomHomeRankView.composition = composition
                            playIndicator()
                        }
                    }
                })
        } else {
            LottieUtil.toLottieEnd(indicatorView, composition!!)
        }
    }

    override fun setData(data: DynamicViewData) {
        // Empty data hides the view and returns before super.setData, so the previous tabs and
        // pages stay in place. Other data restores normal params, so the view shows again.
        if (data.children.isNullOrEmpty()) {
            layoutParams = goneLayoutParams
            return
        }
        layoutParams = normalLayoutParams
        // Title, button and tabs are rebuilt from scratch on every non-empty update.
        super.setData(data)
        titleView.text = data.view?.title
        moreView.text = (data.view?.button)
        tabLayout.removeAllViews()
        itemCounts.clear()
        tabViews.clear()
        val dataList: MutableList<List<DySubViewActionBase>> = ArrayList()
        var tabIndex = 0
        for (item in data.children!!) {
            // Children with no items get no tab, but tabIndex still advances so it keeps indexing
            // data.children directly.
            if (item.children.isNullOrEmpty()) {
                tabIndex++
                continue
            }
            addTab(tabIndex, item.view?.title)
            var index = 0
            var count = 0
            // Cuts the tab's items into pages of four. For example, 10 items give [0,4), [4,8) and
            // [8,10), so count is 3. Each item's itemSeq becomes its index within the tab, 0 to 9.
            while (index <= (data.children!![tabIndex].children!!.size - 1)) {
                var pageItems: List<DySubViewActionBase>
                val endIndex = index + 4
                pageItems = if (endIndex <= data.children!![tabIndex].children!!.size) {
                    data.children!![tabIndex].children!!.subList(index, endIndex)
                } else {
                    data.children!![tabIndex].children!!.subList(index, data.children!![tabIndex].children!!.size)
                }
                dataList.add(pageItems)
                for (j in pageItems.indices) {
                    pageItems[j].itemSeq = index
                    index++
                }
                count++
            }
            itemCounts.add(count)
            tabIndex++
            if (tabLayout.childCount == 3) {
                break
            }
        }
        if (tabViews.size > itemCounts.size) {
            tabViews = tabViews.subList(0, itemCounts.size) as ArrayList<TextView>
        }
        // Reselects the stored tab without a slide and places the indicator under it at once.
        selectTab(currentTabIndex, false)
        indicatorView.translationX = getIndicateLeftPosition()
        // If pages are already laid out, a scroll still short of its snap point is finished before
        // the data is swapped.
        if (layoutManager.childCount > 0) {
            val targetSnapPosition = snapHelper.findSnapView(layoutManager)
            val currentFirst = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
            if (targetSnapPosition != null) {
                if (targetSnapPosition != currentFirst) {
                    val snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetSnapPosition)!!
                    recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1])
                }
            }
        }
        adapter.setDataList(dataList)
        // Restores the page that was showing before the update.
        recyclerView.scrollToPosition(currentPageIndex)
    }

    /**
     * Always reports it can scroll horizontally, in either direction, to parents that ask.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    /**
     * Finds the clicked tab (0 if none matches) and sums the page counts of the tabs before it to
     * get that tab's first page. With itemCounts [3,2,1], clicking tab 2 targets page 5.
     * currentPageIndex is left for the scroll listener to update once the scroll settles.
     */
    inner class OnTabClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            var index = 0
            for (i in 0 until tabViews.size) {
                val view = tabViews[i]
                if (v === view) {
                    index = i
                    break
                }
            }
            var newSelectedItem = 0
            var tabIndex = 0
            for (item in itemCounts) {
                if (tabIndex < index) {
                    newSelectedItem += item
                }
                tabIndex++
            }
            // A click on the tab whose first page is already showing does nothing and reports no
            // change.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == newSelectedItem) {
                return
            }
            selectTab(index, true)
            onPageChangeListener?.onPageChanged(moduleIndex, moduleId, infoData?.children?.get(currentTabIndex)?.view?.title?:"")
            recyclerView.smoothScrollToPosition(newSelectedItem)
        }
    }

    inner class RecyclerViewScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Acts only when a scroll comes to rest on a new first fully visible page. It subtracts
         * each tab's page count until the position fits; with itemCounts [3,2,1], page 4 leaves 1
         * after tab 0 and falls in tab 1. A position past all pages keeps tabIndex 0.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }
            val lm = recyclerView.layoutManager as LinearLayoutManager
            val firstItem = lm.findFirstCompletelyVisibleItemPosition()
            if (firstItem == RecyclerView.NO_POSITION) {
                return
            }
            if (currentPageIndex == firstItem) {
                return
            }
            currentPageIndex = firstItem
            var tabIndex = 0
            var index = 0
            var position = firstItem
            for (item in itemCounts) {
                if (position < item) {
                    tabIndex = index
                    break
                }
                position -= item
                index++
            }
            // onPageReset fires on each page change, while onPageChanged fires only when the tab
            // changes too.
            onPageChangeListener?.onPageReset()
            if (currentTabIndex == tabIndex) {
                return
            }
            selectTab(tabIndex, true)
            onPageChangeListener?.onPageChanged(moduleIndex, moduleId, infoData?.children?.get(currentTabIndex)?.view?.title?:"")
        }
    }

}
