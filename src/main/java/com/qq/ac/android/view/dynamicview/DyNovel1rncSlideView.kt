/*
 * Renders a titled horizontal list of a module's children as fixed-width VerticalGrid cards.
 * Construction inflates the layout, then wires a horizontal CustomLinearLayoutManager, a
 * SlideViewAdapter and a spacing decoration. setData either shows the row and pushes the children
 * list into the adapter, or collapses it with gone params when children is null or empty. Tapping
 * a card posts a NovelClickMsg on RxBus event 9 with the card's position and child.
 * getVisiableChildList reads the layout manager's visible range to report which children are on
 * screen.
 */
package com.qq.ac.android.view.dynamicview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.interfacev.IView
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid

/**
 * 横滑动静态栏
 */
class DyNovel1rncSlideView : ThemeRelativeLayout, DynamicViewBase {
    /* 数据 */
    private var dynamicViewData: DynamicViewData? = null
    override fun getData(): DynamicViewData? {
        return dynamicViewData
    }

    /* 样式控件 */
    private lateinit var title: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var viewAdapter: SlideViewAdapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Must run before initRecyclerView, which configures the recyclerView assigned here.
     */
    fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dynamic_1rnc_slide, this)
        title = view.findViewById(R.id.dy_default_title_layout)
        recyclerView = view.findViewById(R.id.dy_1rnc_slid_list)
    }

    /**
     * layoutManager is kept in a field because getVisiableChildList queries its visible range.
     */
    fun initRecyclerView() {
        layoutManager = CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        viewAdapter = SlideViewAdapter(context)
        recyclerView.adapter = viewAdapter

        val spaceDecoration = SpacingItemDecoration(context)
        recyclerView.addItemDecoration(spaceDecoration)

    }

    override fun setBarTitle(title: Int) {
        super.setBarTitle(title)
    }

    /* 布局参数 */
    override fun getGoneLayoutParams(): RecyclerView.LayoutParams {
        return super.getGoneLayoutParams()
    }

    override fun getNormalLayoutParams(): RecyclerView.LayoutParams {
        return super.getNormalLayoutParams()
    }

    /* 可见子项 */
    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        // Stamps each visible child's itemSeq with its adapter position and collects it; visible
        // positions 1..3 yield children 1, 2 and 3 with itemSeq 1, 2 and 3. When nothing is laid
        // out, both finders return RecyclerView.NO_POSITION (-1), and indexing with -1 throws. The
        // catch then returns whatever was collected, an empty list in that case. Null data or
        // children likewise end in the catch.
        val childList = ArrayList<DySubViewActionBase>() // 曝光 子区域列表
        try {
            var visiableStartIndex = layoutManager.findFirstVisibleItemPosition()
            val visiableEndIndex = layoutManager.findLastVisibleItemPosition()
            (visiableStartIndex..visiableEndIndex).forEach { it ->
                run {
                    dynamicViewData!!.children!![it].itemSeq = it
                    childList.add(dynamicViewData!!.children!![it])
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return childList
    }

    /**
     * Runs only when children is non-null and non-empty, and then restores normal params and binds
     * title and list. Otherwise the row takes gone params and the adapter keeps its previous
     * items.
     */
    override fun setData(dy1rncSlideData: DynamicViewData) {
        dynamicViewData = dy1rncSlideData //刷新数据
        if (dynamicViewData!!.children != null && (dynamicViewData?.children == null || dynamicViewData?.children?.size != 0)) {
            layoutParams = getNormalLayoutParams()

            /* 设置Title */
            bindTitle()

            /* 设置列表数据 */
            bindAdapterData()

        } else {
            layoutParams = getGoneLayoutParams()
        }
    }

    private fun bindAdapterData() {
        if (recyclerView == null) return
        // The adapter stores this same list reference and reloads every card through
        // notifyDataSetChanged.
        viewAdapter.setItems(dynamicViewData?.children!!)
    }

    private fun bindTitle() {
        title.text = dynamicViewData!!.view?.title
    }

    override fun setIView(v: IView) {
        super.setIView(v)
    }

    /**
     *  RecycleViewAdapter
     */
    inner class SlideViewAdapter(private val context: Context) : RecyclerView.Adapter<SlideViewHolder>() {
        /**
         * Null until setItems is called, and getItemCount reports 0 meanwhile.
         */
        private var data: ArrayList<DySubViewActionBase>? = null
        /**
         * 71dp converted to pixels once per adapter and applied to both the grid and its layout
         * params.
         */
        private var itemWidth = ScreenUtils.dpToPxWithContext(context, 71f)

        fun setItems(viewAdapterData: ArrayList<DySubViewActionBase>) {
            data = viewAdapterData
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
            val grid =  VerticalGrid(context)
            grid.setWidth(itemWidth)
            // The width replaces MATCH_PARENT, so each card has itemWidth whatever the parent's
            // width.
            val layoutParams =  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width = itemWidth
            grid.layoutParams = layoutParams
            return SlideViewHolder(grid)
        }

        /**
         * For a non-null child, each bind stores the child as the view's tag. It also installs a
         * listener capturing this position and child, so a recycled holder does not keep an
         * earlier item's click target.
         */
        override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
            val url = data?.get(position)
            if (url != null) {
                val single = holder.gridView
                ImageLoaderHelper.getDefault().loadImage(context,url.view?.pic,single.cover)
                single.title?.text = url.view?.title
                single.setMsg(url.view?.title, url.view?.description)
                single.setTagMsg(url.view?.tag)
                single.tag = url //添加视图标志（为未来的视图添加任意数据。 setTag（int，object）可用于更安全的键入）
                single.setOnClickListener(onClickListener(position, url))
            }

        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }
    }

    class SlideViewHolder(item: VerticalGrid) : RecyclerView.ViewHolder(item) {
        val gridView: VerticalGrid = item
    }

    /**
     * Uses the position captured at bind time. It reads the module id from getData() at click
     * time, falling back to an empty string.
     */
    inner class onClickListener(val position: Int, val info: DySubViewActionBase) : View.OnClickListener {

        override fun onClick(view: View?) {
            val subView = this@DyNovel1rncSlideView
            val msg = NovelClickMsg(subView, getData()?.moduleId ?: "", position, info)
            RxBus.getInstance().post(9, msg)
        }
    }

    class SpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only a 14dp right gap is set, also after the last card; left, top and bottom stay
            // zero.
            outRect.right = ScreenUtils.dpToPxWithContext(context, 14f)
        }

    }

    /**
     * Both constructors do the same setup, so views built from code or from XML have their adapter
     * and decoration ready before setData.
     */
    constructor(context: Context) : super(context) {
        initViews()
        initRecyclerView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
        initRecyclerView()
    }
}
