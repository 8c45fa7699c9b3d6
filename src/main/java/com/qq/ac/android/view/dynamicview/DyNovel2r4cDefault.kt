/*
 * Lays out a titled block with an optional "more" button above a fixed 2 × 4 grid of VerticalGrid
 * cells, each showing a cover, a name, a description and a tag. The init block runs in both
 * constructors: it computes pixel sizes and then the column gap, inflates the default layout, and
 * builds both rows of cells before any data arrives. setData fills the title and binds children to
 * cells by index, or collapses the view when there are no children. A cell click posts
 * NovelClickMsg on RxBus code 9, and the "more" button posts NovelButtonClickMsg on code 28.
 */
package com.qq.ac.android.view.dynamicview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.bean.NovelButtonClickMsg
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.interfacev.IView
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid

/**
 * <b>一行标题 两行四列 更多按钮</b>
 *
 * 2 * 4 网格,带标题,封面,名称和描述
 */
class DyNovel2r4cDefault : ThemeRelativeLayout ,View.OnClickListener, DynamicViewBase {

    private var topMargin = 0
    private var leftMargin = 0
    private var rightMargin = 0
    private var gridWidth = 0
    /**
     * This is a Float, so the fractional gap is kept until it is truncated into each cell's
     * leftMargin.
     */
    private var gridGap = 0f
    private var viewData: DynamicViewData? = null
    private lateinit var title: TextView
    private lateinit var titleMore: TextView
    private lateinit var dy2n4cContent: ViewGroup
    private var columnCount = 4
    private var rowCount = 2
    /**
     * Cells are stored row-major: index i is row i / 4 and column i % 4, matching the index of the
     * child bound to it.
     */
    private var grids = ArrayList<VerticalGrid>()

    init {
        // computeGridGap depends on the margins and gridWidth from initDimens, and buildGrids
        // needs dy2n4cContent from initViews, so this order is required.
        initDimens()
        computeGridGap()
        initViews()
        buildGrids()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun bindTitle(){
        title.text = viewData!!.view?.title
        // The button text doubles as the switch: with no text the "more" button is hidden rather
        // than left empty.
        if(!TextUtils.isEmpty(viewData!!.view?.button)){
            titleMore.text = viewData!!.view?.button
            titleMore.visibility = View.VISIBLE
        }else{
            titleMore.visibility = View.GONE
        }
    }

    private fun setChildViewData(childrenData:ArrayList<DySubViewActionBase>){
        for ((index, gridView) in grids.withIndex()){
            // Cells with no matching child keep their previous content.
            if(index < childrenData.size){
                val action = childrenData[index]
                gridView.setMsg(action.view?.title,action.view?.description)
                gridView.setTagMsg(action.view?.tag)
                val imageLoade = ImageLoaderHelper.getDefault()
                imageLoade.loadImage(context, action.view?.pic,gridView.cover)
            }
        }
    }
    /**
     * 多行多列Grid
     */
    private fun buildGrids(){
        dy2n4cContent.removeAllViews()
        var lastRow : ViewGroup? = null
        var gridLast : View? = null
        var lastRowIndex = -1
        var createRow: Boolean
        // The loop makes 8 cells; a new row container is started whenever i / columnCount changes,
        // which happens at i = 0 and i = 4.
        for (i in 0 until (columnCount * rowCount)) {
            val rowIndex = i / columnCount
            if (lastRow != null && lastRowIndex == rowIndex) {
                createRow = false
            }
            else{
                // 每行一个新的容器,排在上一行下方
                val rowLayout = ThemeRelativeLayout(context,null)
                val params = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
                // The second row is positioned below the first by id and separated by topMargin.
                if(lastRow != null) {
                    params.addRule(RelativeLayout.BELOW, lastRow.id)
                    params.topMargin = topMargin
                }
                rowLayout.layoutParams = params
                // Row ids come out as 1000 and 1004, and cell ids as 100 to 107, so the BELOW and
                // RIGHT_OF rules always reference distinct ids.
                rowLayout.id = i + 1000
                dy2n4cContent.addView(rowLayout)
                lastRow = rowLayout
                lastRowIndex = rowIndex
                createRow = true
            }
            val grid = VerticalGrid(context)
            grid.tag = i
            grid.id = i + 100
            val params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            // The first cell of each row starts at the row's left edge; only cells after it in the
            // same row are chained right of the previous cell and offset by the gap.
            if (gridLast != null && !createRow) {
                params.addRule(RelativeLayout.RIGHT_OF, gridLast.id)
                params.leftMargin = gridGap.toInt()
            }
            grid.layoutParams = params
            grid.setWidth(gridWidth)
            grid.setOnClickListener(this)
            grids.add(grid)
            // lastRow is never null here, because the branch above creates a row on the first
            // pass.
            lastRow.addView(grid)
            gridLast = grid
        }
    }

    override fun getData(): DynamicViewData? {
        return viewData
    }

    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        val childList = ArrayList<DySubViewActionBase>()
        try {
            for((i , grid) in grids.withIndex()){
                // Same pairing as the binding: a visible cell at index i reports children[i] with
                // itemSeq set to i. If there are fewer children than cells, the indexing throws
                // and the partial list is returned.
                if(isVisibleOnScreen(grid)){
                    viewData?.children!![i].itemSeq = i
                    childList.add(viewData?.children!![i])
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return childList
    }

    /**
     * 计算Grid之间的间隙
     */
    private fun computeGridGap(){
        val gridSpacingWidth = ScreenUtils.getRealScreenWidth() - leftMargin - rightMargin
        // At density 3 with a 1080 px screen, the margins are 60 px each and a cell is 213 px
        // wide: 1080 - 120 = 960, 960 - 852 = 108, and 108 / 3 gives a gap of 36f.
        gridGap = (gridSpacingWidth - gridWidth * columnCount) * 1f / (columnCount - 1)
    }

    /**
     * 显示数据
     */
    override fun setData(dy2r4cData: DynamicViewData) {
        viewData = dy2r4cData
        if (viewData?.children == null || viewData?.children?.size == 0) {
            layoutParams = getGoneLayoutParams()
        } else {
            // The normal params are restored here, so a view collapsed by earlier empty data
            // becomes visible again.
            layoutParams = getNormalLayoutParams()
            bindTitle()
            setChildViewData(viewData!!.children!!)
        }
    }

    override fun setIView(iView: IView) {
        super.setIView(iView)
    }

    private fun initViews(){
        // The layout is inflated directly into this view, so the title, the button and the content
        // container become its children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.dynamic_view_default,this)
        title = rootView.findViewById(R.id.dy_default_title)
        titleMore = rootView.findViewById(R.id.dy_title_more)
        titleMore.setOnClickListener(this)
        dy2n4cContent = rootView.findViewById(R.id.dy_default_content)
    }

    /**
     * 初始化View尺寸
     */
    private fun initDimens() {
        leftMargin = ScreenUtils.dpToPxWithContext(context,20f)
        topMargin = ScreenUtils.dpToPxWithContext(context,20f)
        rightMargin = leftMargin
        gridWidth = ScreenUtils.dpToPxWithContext(context,71f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBarTitle(titleRes: Int) {
        super.setBarTitle(titleRes)
    }

    override fun onClick(v: View?) {
        var viewAction: ViewAction? = null
        if(v is VerticalGrid){
            val position = v.tag as Int
            // A click on a cell whose index has no child returns before the id check below.
            val childAction = viewData?.children?.getOrNull(position) ?: return
            val viewId = viewData?.moduleId ?:""
            val clickMsg = NovelClickMsg(this,viewId,position,childAction!!)
            RxBus.getInstance().post(9,clickMsg)
        }
        val click = v?.id
        click?.also {
            // Only the "more" button's id matches here; cell ids run 100 to 107, so a cell click
            // stops after posting its own message.
            when(it){
                R.id.dy_title_more -> {
                    val viewId = viewData?.moduleId ?:""
                    val jumpBean = DynamicViewBase.toViewJumpAction(viewData?.action?:viewAction)
                    // The tab key falls back to an empty string when the module action or its
                    // params are missing.
                    val tabKey = viewData?.action?.params?.tabKey?:""
                    val clickMsg = NovelButtonClickMsg(this,viewId,jumpBean,tabKey)
                    RxBus.getInstance().post(28,clickMsg)
                }
            }
        }
    }
}
