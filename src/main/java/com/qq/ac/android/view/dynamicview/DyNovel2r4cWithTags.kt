/*
 * Renders a titled block of novel cover grids with a row of tag buttons, where each tag selects
 * one page of the data's children. Construction measures dimensions, then computes spacing, then
 * inflates the layout and builds a fixed set of tag views and grid cells. setData binds the title,
 * derives the page row count, slices the current page into pageItems, and fills the grids. Clicks
 * are routed by view id: tags switch pages, the title button and filled grids post RxBus messages.
 * pageItems is shared by binding, visibility reporting and click handling, and grid index i always
 * maps to pageItems[i].
 */
package com.qq.ac.android.view.dynamicview

import android.content.Context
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
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid
import kotlin.math.min

class DyNovel2r4cWithTags : ThemeRelativeLayout, View.OnClickListener, DynamicViewBase {
    private var data: DynamicViewData? = null
    private lateinit var title: TextView

    private lateinit var titleMore: TextView
    private lateinit var tagsLayout: ViewGroup
    private lateinit var contentLayout: ViewGroup

    /**
     * Grid and tag counts start at 2x4 cells and 4 tags; buildGridLayout uses these initial values
     * at construction, while updateRowCount later changes only the page size used for slicing.
     */
    private var rowCount = 2
    private var columnCount = 4
    private var tagCount = 4
    private var rowTopMargin = 0
    private var leftMargin = 0
    private var rightMargin = 0
    /**
     * Index of the page shown, and also of the highlighted tag; setData does not reset it.
     */
    private var selectedPage = 0
    private var gridWidth = 0
    private var horizontalSpacing = 0f

    /**
     * Children of the current page, in the same order as gridViews.
     */
    private var pageItems = ArrayList<DySubViewActionBase>()

    private val gridViews = ArrayList<VerticalGrid>()
    private val tagButtons = ArrayList<ThemeButton2>()
    /**
     * View ids of the tag views (200+i) and grid cells (100+i), used in onClick to tell click
     * sources apart.
     */
    private val tagIds = ArrayList<Int>()
    private val gridIds = ArrayList<Int>()

    /**
     * Order matters: spacing needs margins and gridWidth, and the grid build reads
     * horizontalSpacing.
     */
    constructor(context: Context) : super(context) {
        initDimensions()
        calculateSpacing()
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDimensions()
        calculateSpacing()
        initViews()
    }

    private fun initDimensions() {
        // 初始化尺寸参数（DP转PX）
        leftMargin = ScreenUtils.dpToPxWithContext(context, 20f)
        rowTopMargin = ScreenUtils.dpToPxWithContext(context, 20f)
        rightMargin = leftMargin

        gridWidth = ScreenUtils.dpToPxWithContext(context, 71f)
    }

    /**
     * Rows per page are children divided by (tags × columns) with integer division, so each tag
     * gets an equal page: 32 children, 4 tags, 4 columns gives 32/16 = 2 rows; 30 children gives
     * 1. With no tags the previous rowCount stays.
     */
    private fun updateRowCount(){
        val rawCount = data?.view?.tags?.size ?: 0
        if(rawCount> 0 && columnCount > 0) {
            rowCount = (data?.children?.size?: 0) / (rawCount * columnCount)
        }
    }

    /**
     * Spreads the leftover width evenly between columns: if 20dp is 60px and 71dp is 213px on a
     * 1080px screen, (960 − 852) / 3 = 36px between cells.
     */
    private fun calculateSpacing() {
        val totalWidth = ScreenUtils.getRealScreenWidth()
            .minus(leftMargin).minus(rightMargin)// 左右边距

        horizontalSpacing = (totalWidth - (gridWidth * columnCount)).toFloat() / (columnCount - 1)
    }

    private fun initViews() {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.dynamic_2r4c_withtags, this)

        // 获取子视图
        title = layout.findViewById(R.id.dy_default_title)
        titleMore = layout.findViewById(R.id.dy_title_more)
        titleMore.setOnClickListener(this)
        tagsLayout = layout.findViewById(R.id.dy_tags_content)
        contentLayout = layout.findViewById(R.id.dy_2r4c_content)

        buildTagViews()
        buildGridLayout()
    }

    /**
     * The first tag keeps default layout params; each later tag is placed right of the previous
     * one's id with a 20dp gap. The tag holds the index used as the page number on click.
     */
    private fun buildTagViews() {
        tagIds.clear()
        for (i in 0 until tagCount) {
            var tagView = LayoutInflater.from(context)
                .inflate(R.layout.novel_tags_layout, null)
            if(i > 0){
                val params = RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.RIGHT_OF, tagIds[i-1])
                    leftMargin = this@DyNovel2r4cWithTags.leftMargin
                }
                tagView.layoutParams = params
            }

            tagView.setOnClickListener(this)
            tagView.tag = i
            tagView.id = 200 + i

            tagIds.add(tagView.id)
            val btn = tagView.findViewById<ThemeButton2>(R.id.novel_type_text)
            tagButtons.add(btn)
            tagsLayout.addView(tagView)
        }
    }

    /**
     * Builds rowCount×columnCount cells into separate row layouts; each new row sits below the
     * previous one and starts at the left edge. Row ids are 1000 plus the first cell index (1000,
     * 1004), cell ids 100 plus the cell index.
     */
    private fun buildGridLayout() {
        contentLayout.removeAllViews()
        gridIds.clear()
        var lastRow: View? = null

        var currentRow: ViewGroup? = null
        var lastGrid: View? = null

        var previousRawIndex = -1

        for (i in 0 until rowCount * columnCount) {
            // True when i enters a new row, e.g. i = 4 with 4 columns gives row 1.
            val isNewRow = i / columnCount != previousRawIndex
            if (isNewRow) {
                previousRawIndex = i / columnCount
                val rowId = 1000 + i
                currentRow = ThemeRelativeLayout(context, null).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        lastRow?.let {
                            addRule(RelativeLayout.BELOW, it.id)
                            topMargin = rowTopMargin
                        }
                    }
                    id = rowId
                }
                contentLayout.addView(currentRow)
                lastRow = currentRow
                // Clearing lastGrid makes the first cell of a row get no RIGHT_OF rule and no left
                // margin.
                lastGrid = null  // 新行重置前一个格子的引用
            }

            val grid = VerticalGrid(context).apply {
                id = 100 + i
                gridIds.add(id)
                layoutParams = RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // 只在非新行第一个元素时添加左边距
                    if (lastGrid != null && !isNewRow) {
                        addRule(RelativeLayout.RIGHT_OF, lastGrid!!.id)
                        leftMargin = horizontalSpacing.toInt()
                    }
                }
                setWidth(gridWidth)
                setOnClickListener(this@DyNovel2r4cWithTags)
            }

            gridViews.add(grid)
            currentRow?.addView(grid)
            if(i == rowCount * columnCount - 1)
                return
            lastGrid = grid
        }
    }

    /**
     * Page p covers children [p×size, (p+1)×size) clipped to the list end: page 1 with size 8 and
     * 12 children yields items 8..11. An empty or missing children list leaves pageItems empty.
     */
    private fun getSelectListData() {
        val pageSize = columnCount * rowCount
        val start = selectedPage * pageSize
        val end = (selectedPage + 1) * pageSize

        pageItems.clear()
        data?.let {data ->
            if(data.children == null)
                return@let
            val _end = min(end, data.children!!.size)
            if(start < _end) {
                pageItems.addAll(data.children!!.subList(start, _end))
            }
        }
    }

    /**
     * Re-clicking the current tag does nothing; otherwise the slice is recomputed and grids
     * rebound.
     */
    private fun setPage(page: Int) {
        if(selectedPage == page)
            return
        selectedPage = page
        getSelectListData()
        setChildViewData(pageItems)
    }

    /**
     * Only buttons that have a matching tag string get text; extra buttons keep their old text.
     */
    private fun bindTags() {
        // 绑定`tags`字段
        data!!.view?.tags?.let { tags ->

                tagButtons.forEachIndexed { index, button ->
                    if (index < tags.size) {
                        button.text = tags[index]
                    }
                }
            updateTagSelection(selectedPage)
        }
    }
    private fun bindTitle(){
        data!!.view.let{view ->
            title.text = view?.title
            // The title button is only shown when the button text is non-empty.
            if(!view?.button.isNullOrEmpty()) {
                titleMore.text = view?.button
                titleMore.visibility = View.VISIBLE
            } else {
                titleMore.visibility = View.GONE
            }
        }
    }

    override fun getData(): DynamicViewData? = data

    /**
     * With no children the view collapses via gone layout params and nothing is bound. The row
     * count must be updated before slicing so the page size matches the tag layout.
     */
    override fun setData(dyViewData: DynamicViewData) {
        data = dyViewData

        if(dyViewData.children == null || dyViewData.children!!.size == 0) {
            setLayoutParams(getGoneLayoutParams())
            return
        }
        setLayoutParams(getNormalLayoutParams())


        // 绑定视图数据
        bindTitle()

        //试算个数
        updateRowCount()

        getSelectListData()
        bindTags()

        setChildViewData(pageItems)
    }

    /**
     * Grids past the list end are made INVISIBLE rather than GONE, so they keep their space, and
     * their tag is cleared so onClick ignores them. Each filled grid stores the item's action as
     * its tag.
     */
    private fun setChildViewData(list: ArrayList<DySubViewActionBase>) {
        for(i in gridViews.indices) {
            if(i < list.size) {
                gridViews[i].visibility = View.VISIBLE
                list[i].let {
                    gridViews[i].setMsg(it.view?.title, it.view?.description)
                    gridViews[i].setTagMsg(it.view?.tag)
                    gridViews[i].tag = it.action
                    ImageLoaderHelper.getDefault().loadImage(this@DyNovel2r4cWithTags.context, it.view?.pic, gridViews[i].cover)
                }
            } else {
                gridViews[i].tag = null
                gridViews[i].visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Exactly one button, the one at index, gets the selected style; an index beyond the buttons
     * leaves all unselected.
     */
    private fun updateTagSelection(index: Int) {
        tagButtons.forEachIndexed { i, button ->
            button.isSelected = (i == index)
            if(i == index) {
                setButtonSelect(button)
            } else {
                setButtonUnSelect(button)
            }
        }
    }

    private fun setButtonSelect(btn: ThemeButton2) {
        btn.setTextColorType(ThemeButton2.colorTypeG)
        btn.setBgColorType(ThemeButton2.colorTypeE)
        btn.setStrokeType(ThemeButton2.strokeTypePlain)
        btn.refresh()
    }

    private fun setButtonUnSelect(btn: ThemeButton2) {
        btn.setTextColorType(ThemeButton2.colorTypeH)
        btn.setBgColorType(ThemeButton2.colorTypeG)
        btn.setStrokeType(ThemeButton2.strokeTypeBordered)
        btn.setStrokeColorType(ThemeButton2.colorTypeK)
        btn.refresh()
    }

    override fun applyBackground(theme: String) {
        super.applyBackground(theme)
        refreshThemeViews()
    }

    // 主题切换后无需额外处理
    fun refreshThemeViews() {}

    override fun onDestroyView() {
        super<DynamicViewBase>.onDestroyView()
    }

    /**
     * Reports the items of the current page whose grid is on screen, tagging each with its
     * position as itemSeq. If there are fewer pageItems than grids, the index error is caught and
     * the items collected so far are returned.
     */
    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        val list = ArrayList<DySubViewActionBase>()
        try {
            var i = 0
            gridViews.forEach { grid ->
                if (isVisibleOnScreen(grid)) {
                    pageItems[i].itemSeq = i
                    list.add(pageItems[i])
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    override fun setIView(iView: IView) {
        super<DynamicViewBase>.setIView(iView)
    }

    /**
     * Checks are independent rather than exclusive, since ids from the three groups do not
     * overlap.
     */
    override fun onClick(v: View) {
        if(v.id == R.id.dy_title_more) {
            RxBus.getInstance().post(28, NovelButtonClickMsg(this,
                data?.moduleId?: "",
                DynamicViewBase.toViewJumpAction(data?.action),
                    data?.action?.params?.tabKey ?: ""
            ))
        }

        // The page index comes from the view tag set in buildTagViews, not from the id.
        if(tagIds.contains(v.id)) {
            val index: Int = v.tag as Int
            updateTagSelection(index)
            setPage(index)
        }

        if(gridIds.contains(v.id)) {
            // Empty grids have a null tag, so their clicks end here.
            val action: ViewAction = v.tag as? ViewAction ?: return
            action.let { _action ->
                val index = gridIds.indexOf(v.id)
                if(pageItems.isNotEmpty() && index < pageItems.size) {
                    val item = pageItems[index]
                    RxBus.getInstance().post(9,
                        NovelClickMsg(
                            this,
                            data?.moduleId ?: "",
                            index,
                            item,
                        )
                    )
                }

            }
        }
    }
}
