/*
 * Shows record filters as a horizontal, page-snapping strip whose labels stay hidden except
 * briefly after a swipe settles. setFilterData fills the strip: it rebuilds adapterData from
 * RecordSettings.filterKeys, kept only where the map read by VideoFilterReader has them, and hands
 * that same list to FilterSlideAdapter. When scrolling goes idle, the first visible position is
 * looked up in adapterData and reported to the select listener. Touches on the list are forwarded
 * to the touch listener without being consumed.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.thirdlibs.qiniu.util.RecordSettings
import com.qq.ac.android.thirdlibs.qiniu.util.VideoFilterReader
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.CustomLinearLayoutManager

/**
 * 处理左右滑动滤镜
 */
open class FilterSlideView : RelativeLayout {

    private lateinit var recycleView: RecyclerView

    private lateinit var linearLayoutManager: CustomLinearLayoutManager

    private lateinit var snapHelper: PagerSnapHelper

    private lateinit var filterAdapter: FilterSlideAdapter

    /**
     * Ordered filter keys; the same list instance is given to the adapter, so an adapter position
     * indexes this list directly.
     */
    private var adapterData: ArrayList<String>? = null

    private var touchListener: OnViewTouchListener? = null

    private var filterSelectListener: OnFilterSlideSelectListener? = null

    /**
     * Filter key to the title shown on its item; keys absent here are left out of adapterData.
     */
    private var filterMap: Map<String, String>? = null

    private val TAG: String = "FilterSlideView"

    constructor(context: Context) : super(context) {
        LogUtil.debugWithTag(TAG, "FilterSlideView INIT")
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LogUtil.debugWithTag(TAG, "FilterSlideView INIT 2")
        initView()
    }

    private fun initView() {
        // Inflating with this view as root attaches the layout directly into this RelativeLayout.
        var inflate = LayoutInflater.from(context).inflate(R.layout.video_filter_slide, this)
        recycleView = inflate.findViewById<RecyclerView>(R.id.filter_recycleview)
        linearLayoutManager = CustomLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycleView.addOnScrollListener(onScrollListener)
        filterAdapter = FilterSlideAdapter()
        recycleView.layoutManager = linearLayoutManager
        recycleView.adapter = filterAdapter
        snapHelper = PagerSnapHelper()
        // The snap helper makes each fling stop on one item, so the position read when scrolling
        // goes idle is the item the user landed on.
        snapHelper.attachToRecyclerView(recycleView)
        recycleView.setOnTouchListener { v, motionEvent ->
            onRecycleViewTouchEvent(v, motionEvent)
            // Returning false leaves the event to the RecyclerView so it still scrolls; the
            // listener's own Boolean result is ignored.
            return@setOnTouchListener false
        }

        //延迟手动隐藏第一个可见item
        recycleView.postDelayed({
            // Runs 500 ms after setup and hides whatever item is first visible at that moment.
            var position = linearLayoutManager.findFirstVisibleItemPosition()
            var view = linearLayoutManager.findViewByPosition(position)
            view?.visibility = View.GONE
        }, 500)

    }

    fun onRecycleViewTouchEvent(view: View, event: MotionEvent) {
        LogUtil.debugWithTag(TAG, "onRecycleViewTouchEvent")
        touchListener?.onTouch(view, event)
    }

    fun getTAG(): String {
        return TAG
    }

    inner class FilterSlideAdapter : RecyclerView.Adapter<FilterHolder>() {

        @set:JvmName("setDataField")
        var data: List<String>? = ArrayList()

        override fun onBindViewHolder(holder: FilterHolder, position: Int) {
            val key = data?.get(position)
            val value = filterMap?.get(key)
            // Every item is bound hidden; only the idle-scroll handler makes one visible, and only
            // for 500 ms.
            holder.itemView.visibility = View.GONE
            holder.setTitle(value)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.video_filter_item, parent, false) as ViewGroup
            return FilterHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return if (data == null) 0 else data!!.size
        }

        /**
         * Replaces the whole list and redraws every item.
         */
        fun setData(movies: List<String>?) {
            this.data = movies
            notifyDataSetChanged()
        }
    }

    class FilterHolder(item: ViewGroup) : RecyclerView.ViewHolder(item) {
        var titleView: TextView

        init {
            titleView = item.findViewById(R.id.filter_title)
        }

        fun setTitle(title: String?) {
            titleView.text = title
        }
    }

    interface OnViewTouchListener {
        fun onTouch(view: View, event: MotionEvent): Boolean
    }

    /**
     * Keeps RecordSettings.filterKeys order, appending only keys present in filterMap; e.g. keys
     * [a, b, c] with a map holding a and c give [a, c]. Nothing is added while adapterData is
     * null, which is why setFilterData creates it first.
     */
    private fun addRecordFilters() {
        for (s in RecordSettings.filterKeys) {
            if (filterMap?.containsKey(s) ?: false) {
                adapterData?.add(s)
            }
        }
    }

    fun scrollToFilter(filter: String?) {
        // A null adapterData gives position 0.
        val position = adapterData?.indexOf(filter) ?: 0
        val layoutManager = recycleView.layoutManager as LinearLayoutManager
        // An offset of 0 puts the item at the leading edge of the strip.
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // The first visible item is taken as the selected filter.
                    val position = linearLayoutManager.findFirstVisibleItemPosition()
                    LogUtil.debugWithTag(getTAG(), "onScrollStateChanged position = $position")
                    if (position == RecyclerView.NO_POSITION) return
                    // An empty string is reported when adapterData is null.
                    val filter = adapterData?.get(position) ?: ""
                    filterSelectListener?.onFilterSelected(filter)
                    //显示当前选中的item
                    var view = linearLayoutManager.findViewByPosition(position)
                    view?.visibility = View.VISIBLE
                    // The label is shown, then hidden again 500 ms later.
                    view!!.postDelayed({ view?.visibility = View.GONE }, 500)
                }
            }
        }
    }

    /**
     * The order matters: clear the keys, reload filterMap, then rebuild the keys from it, and only
     * then publish the list to the adapter.
     */
    fun setFilterData() {
        if (adapterData == null) {
            adapterData = ArrayList()
        }
        adapterData?.clear()
        filterMap = VideoFilterReader.readFilterMap(context)
        addRecordFilters()
        filterAdapter.setData(adapterData)
    }

    interface OnFilterSlideSelectListener {
        fun onFilterSelected(filter: String)
    }

    fun setFilterSelectListener(listener: OnFilterSlideSelectListener) {
        filterSelectListener = listener
    }

    fun setTouchListener(listener: OnViewTouchListener) {
        this.touchListener = listener
    }
}
