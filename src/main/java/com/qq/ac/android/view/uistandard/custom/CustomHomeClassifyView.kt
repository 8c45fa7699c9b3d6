/*
 * A home-feed module that shows a row of tab labels above a horizontal, page-snapping RecyclerView
 * with one page per child of the bound data. Tapping a tab jumps the pager to that page, and
 * letting the pager settle on a page selects the matching tab; both paths update selectTabIndex,
 * move the Lottie indicator under the tab and notify pageChangeListener. The view also implements
 * RecyclerView.OnItemTouchListener, so a parent list it is registered on can hand horizontal drags
 * inside the pager to it. setData binds only once until reset clears the flag, and the exposure
 * getters follow the selected tab.
 */
package com.qq.ac.android.view.uistandard.custom

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.qq.ac.android.R
import com.qq.ac.android.library.LottieUtil
import com.qq.ac.android.thirdlibs.qiniu.ui.ObservableScrollView
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.dynamicview.HomeItemComposeView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

import kotlin.math.abs

class CustomHomeClassifyView: HomeItemComposeView, RecyclerView.OnItemTouchListener {

    private lateinit var tabContainer: LinearLayout
    private lateinit var selectIndicator: LottieAnimationView
    private lateinit var titleView: TextView
    private lateinit var moreView: TextView
    private lateinit var scrollView: ObservableScrollView
    private lateinit var indicatorContainer: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: CustomLinearLayoutManager
    private lateinit var adapter: RecyclerViewAdapter
    private lateinit var snapHelper: SnapHelper

    /**
     * Shared by tab clicks, the pager's scroll listener and the exposure getters; it is both the
     * selected tab's index and the pager position.
     */
    private var selectTabIndex = 0
    /**
     * Once true, setData returns at once, so later data is ignored until reset is called.
     */
    private var dataBound = false
    private var pageChangeListener: OnPageChangeListener? = null

    /**
     * Position of the last down event, used as the baseline for the direction test on ACTION_MOVE.
     */
    private var downX = 0f
    private var downY = 0f
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * Loaded from the asset on first use and then reused by both playIndicator and
     * replayIndicator.
     */
    private var composition: LottieComposition? = null
    /**
     * Read once at construction and used to centre the selected tab in the tab strip.
     */
    private var screenWidth = ScreenUtils.getRealScreenWidth()

    constructor(context: Context): super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.custom_home_classify_view, this)

        tabContainer = findViewById(R.id.tab_container)
        selectIndicator = findViewById(R.id.select_indicate)
        titleView = findViewById(R.id.title)
        moreView = findViewById(R.id.more)
        scrollView = findViewById(R.id.scroll_view)
        indicatorContainer = findViewById(R.id.indicator_container)
        recyclerView = findViewById(R.id.recycler_view)

        layoutManager = CustomLinearLayoutManager(context)
        adapter = RecyclerViewAdapter(context)
        snapHelper = PagerSnapHelper()

        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The snap helper makes each fling settle on a single page, so the idle scroll state
        // always leaves one page to map back to a tab.
        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(RecyclerViewScrollListener())

        // The indicator sits in indicatorContainer and is placed by translationX in tab-strip
        // content coordinates, so the container must scroll by the same x to keep it under its
        // tab.
        scrollView.setOnScrollListener(object: ObservableScrollView.ScrollViewListener {
            override fun onScroll(
                scrollView: ObservableScrollView?,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int,
                onlyInDirectionX: Boolean
            ) {
                indicatorContainer.scrollX = x
            }
        })

        moreView.setOnClickListener(OperateBtnClickListener())

    }

    /**
     * Returns the children of the selected tab's entry, or an empty list when there is no data or
     * the index is out of range; with 3 tabs and selectTabIndex 3 the list is empty.
     */
    override fun getExposureChildrenData(): MutableList<DySubViewActionBase> {
        return if (infoData?.children?.size ?: 0 > selectTabIndex) {
            infoData?.children?.get(selectTabIndex)?.children ?: arrayListOf()
        } else {
            arrayListOf()
        }
    }

    /**
     * The selected tab's title serves as the sub-module id, or an empty string when no such tab
     * exists.
     */
    override fun getExposureSubModuleId(): String {
        return if (infoData?.children?.size ?: 0 > selectTabIndex) {
            infoData?.children?.get(selectTabIndex)?.view?.title ?: ""
        } else {
            ""
        }
    }

    /**
     * Intercepts only while the parent list is idle, the touch lies within the pager's top and
     * bottom in the parent list's coordinates, and the move is more horizontal than vertical. All other cases
     * are left to the parent.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val view = parent
        if (view != null) {
           if (view is RecyclerView && view.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
               return false
           }
            // e.y is relative to rv, so the pager's top is converted into rv's space by
            // subtracting the two window y positions; a pager at window y 900 inside a list at y
            // 200 spans y 700 to 700 plus its height.
            val location = intArrayOf(0, 0)
            recyclerView.getLocationInWindow(location)
            val rvLocation = intArrayOf(0, 0)
            rv.getLocationInWindow(rvLocation)
            val pagerTop = location[1] - rvLocation[1]
            if (e.y < pagerTop || e.y > pagerTop + recyclerView.height) {
                return false
            }
            when(e.action) {
                // Down events only record the start point and still return false, so the parent
                // list also sees the gesture start.
                MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                }

                // A move with dx 30 and dy 10 is mostly horizontal, so the pager's own intercept
                // logic decides; a mostly vertical move stays with the parent.
                MotionEvent.ACTION_MOVE -> {
                    val dy = abs(e.y - downY)
                    val dx = abs(e.x - downX)
                    return if (dx > dy) {
                        recyclerView.onInterceptTouchEvent(e)
                    } else {
                        false
                    }
                }
            }
        }

        return false
    }

    /**
     * After interception, every remaining event of the gesture is passed to the pager.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        recyclerView.onTouchEvent(e)
    }

    /**
     * Disallow requests are ignored.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    /**
     * Clears only the selection and the bind flag; the views keep their old content until the next
     * setData rebuilds them.
     */
    fun reset() {
        selectTabIndex = 0
        dataBound = false
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        this.pageChangeListener = listener
    }

    /**
     * The target translationX is the tab's centre minus half the 19dp indicator width: a tab at
     * left 200 with width 60 has centre 230, and if dpToPx(19f) is 57 the target is 201.5. v must
     * be non-null. Afterwards the tab strip scrolls by the tab's distance from the screen centre,
     * e.g. centre at 700 on a 1080 screen scrolls by 160.
     */
    private fun moveIndicatorTo(v : View?) {
        animateIndicatorTo(v!!.left + v.width / 2 - ScreenUtils.dpToPx(19f) / 2f)
        playIndicator()
        val indexValue = tabContainer.childCount
        for (i in 0 until indexValue) {
            val child = tabContainer.getChildAt(i) as TextView
            child.typeface = if(tabContainer.getChildAt(i) === v) {
                Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val selectItemCenterX = location[0] + v.width / 2
        scrollView.smoothScrollBy(selectItemCenterX - screenWidth / 2, 0)
    }

    /**
     * If loading fails the callback gets null and nothing plays; on success it calls itself again
     * to hit the cached branch.
     */
    private fun playIndicator() {
        if (composition == null) {
            LottieComposition.Factory.fromAssetFileName(context, "lottie/tab_indicate/home_rank_tab_indicate.json"
            ) {
                if(it != null) {
                    composition = it
                    playIndicator()
                }
            }
        } else {
            LottieUtil.addComposition(selectIndicator, composition)
        }
    }

    /**
     * A running animation is ended first so it jumps to its end value, and the new 300 ms
     * animation then starts from that translationX.
     */
    private fun animateIndicatorTo(value: Float) {
        if (indicatorAnimator?.isRunning == true) {
            indicatorAnimator?.end()
        }
        indicatorAnimator = ObjectAnimator.ofFloat(
            selectIndicator, "translationX",  selectIndicator.translationX, value)
        indicatorAnimator?.duration = 300L
        indicatorAnimator?.start()
    }

    /**
     * Same lazy load as playIndicator, but hands the composition to LottieUtil.toLottieEnd instead
     * of addComposition.
     */
    private fun replayIndicator() {
        if (composition == null) {
            LottieComposition.Factory.fromAssetFileName(context, "lottie/tab_indicate/home_rank_tab_indicate.json") {
                if (it != null) {
                    composition = it
                    replayIndicator()
                }
            }
        } else {
            LottieUtil.toLottieEnd(selectIndicator, composition)
        }
    }

    override fun setData(data: DynamicViewData) {
        if (dataBound) return
        // An empty or null child list hides the module through goneLayoutParams and leaves
        // dataBound false.
        if (data.children.isNullOrEmpty()) {
            layoutParams = goneLayoutParams
            return
        }
        super.setData(data)

        //设置文本数据
        val size = data.children!!.size
        titleView.text = data.view?.title
        moreView.text = data.view?.button

        // Tabs are rebuilt from scratch, one TextView per child, and each click handler captures
        // its own index.
        tabContainer.removeAllViews()

        data.children?.forEachIndexed { index, dataItem ->
            val view = TextView(context)
            view.textSize = 14f
            view.setTextColor(Color.parseColor("#333333"))
            view.text = dataItem.view?.title
            view.setPadding(0, ScreenUtils.dpToPx(10f), 0, ScreenUtils.dpToPx(18f))
            view.setOnClickListener {
                // A tap on the selected tab does nothing, so no duplicate page-change events are
                // sent.
                if (selectTabIndex == index) {
                    return@setOnClickListener
                }
                moveIndicatorTo(it)
                selectTabIndex = index
                pageChangeListener?.onPageChanged(moduleIndex, moduleId,
                    infoData?.children?.get(selectTabIndex)?.view?.title ?: "")
                // scrollToPosition jumps without animation; selectTabIndex is already set, so the
                // idle listener would find no change.
                recyclerView.scrollToPosition(selectTabIndex)
                pageChangeListener?.onPageReset()
            }

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            // The first tab gets a 12dp left margin and starts bold, the others 33dp; the last
            // also gets a 12dp right margin.
            if (index == 0) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                layoutParams.leftMargin = ScreenUtils.dpToPx(12f)
            } else {
                layoutParams.leftMargin = ScreenUtils.dpToPx(33f)
            }

            if (index == size - 1) {
                layoutParams.rightMargin = ScreenUtils.dpToPx(12f)
            }

            view.layoutParams = layoutParams
            tabContainer.addView(view)
        }
        //第一项不一定完整可见
        //当前吸附项不是第一个完整可见项时，滚动到吸附位置
        if (layoutManager.childCount > 0) {
            // Only reached when the pager already has laid-out children, i.e. when data is bound
            // again after reset.
            val snapView = snapHelper.findSnapView(layoutManager)
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val tempView = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition)

            if (snapView != null && snapView != tempView) {
                val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView)
                recyclerView.smoothScrollBy(distance!![0], distance[1])
            }
        }

        // The tabs are not yet laid out, so the first tab's centre is computed from its measured
        // 14sp text width: with 12dp as 36px, a title 84px wide and 19dp as 57px, translationX is
        // 36 + 42 - 28.5 = 49.5.
        val textPaint = Paint()
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14f, resources
                .displayMetrics
        )
        val distance = ScreenUtils.dpToPx(12f) + textPaint.measureText(data.children!![0].view?.title)/2f
        selectIndicator.translationX = distance - ScreenUtils.dpToPx(19f)/2f

        // The pager returns to page 0 to match the selection that reset left at index 0.
        recyclerView.scrollToPosition(0)
        adapter.replaceData(data.children!!)
        replayIndicator()
        dataBound = true
    }

    /**
     * Always reports horizontal scrollability in both directions.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    /**
     * On each idle state it maps the first completely visible page back to a tab; when no page is
     * completely visible or the page is already selected it does nothing.
     */
    inner class RecyclerViewScrollListener: RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).
                    findFirstCompletelyVisibleItemPosition()
                if(lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) return

                if(selectTabIndex == lastCompletelyVisibleItemPosition) return
                selectTabIndex = lastCompletelyVisibleItemPosition
                // The tab is moved only if it exists, and the listener is notified with that
                // child's title.
                pageChangeListener?.onPageReset()
                if (tabContainer.childCount > selectTabIndex) {
                    val textView = tabContainer.getChildAt(selectTabIndex)
                    moveIndicatorTo(textView)
                }
                pageChangeListener?.onPageChanged(moduleIndex, moduleId,
                    infoData?.children?.get(selectTabIndex)?.view?.title ?: "")
            }
        }
    }

    /**
     * Creates one CustomClassifyItemView per page and sets a fresh click listener on each bind,
     * which forwards the item to clickListener together with moduleId, the selected tab's title as
     * exposureSubModuleId, moduleIndex and the item's itemSeq.
     */
    inner class RecyclerViewAdapter(var context: Context): RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

        private var dataList = arrayListOf<DySubViewActionBase>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(CustomClassifyItemView(context))
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val entity = dataList[position]
            (holder.itemView as CustomClassifyItemView).setData(entity)
            (holder.itemView as CustomClassifyItemView).setMCardClickListener(object :
                CustomClassifyItemView.OnCardClickListener {
                override fun onCardClick(itemData: DySubViewActionBase) {
                    clickListener?.onItemClick(itemData, moduleId, exposureSubModuleId, moduleIndex, itemData.itemSeq)
                }

            })
        }

        /**
         * An empty list is ignored and the current pages stay; otherwise the contents are replaced
         * and every page is rebound.
         */
        fun replaceData(data: List<DySubViewActionBase>) {
            if (data.isEmpty()) {
                return
            }
            this.dataList.clear()
            this.dataList.addAll(data)

            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    }
}
