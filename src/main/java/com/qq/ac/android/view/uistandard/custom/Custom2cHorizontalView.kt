/*
 * Lays out two HorizontalGrid items side by side in one home card row and fills them from a list
 * of DySubViewActionBase entries. Each constructor runs initDimens before buildGrids, because the
 * grid layout params read itemWidth and the margins that initDimens computes. setData pairs grid i
 * with entry i and hides any grid that has no entry. For each shown grid it sets the text, tag,
 * icon, video icon and a click listener.
 */
package com.qq.ac.android.view.uistandard.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.HomeItemCommonView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.uistandard.covergrid.HorizontalGrid

class Custom2cHorizontalView : HomeItemCommonView {

    private var topMargin: Int = 0
    private var leftMargin: Int = 0
    private var rightMargin: Int = 0
    private var bottomMargin: Int = 0
    private var gridWidth: Int = 0
    private var gap: Int = 0
    private var itemWidth: Int = 0
    private var grids = ArrayList<HorizontalGrid>()
    /**
     * Read once when the view is created. computeItemWidth uses this value, so the item width does
     * not follow later screen width changes.
     */
    private var screenWidth = ScreenUtils.getRealScreenWidth()

    constructor(context: Context) : super(context) {
        initDimens()
        buildGrids()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initDimens()
        buildGrids();
    }

    /**
     * Grid 0 carries the card's left, top and bottom margins. Grid 1 is anchored RIGHT_OF and
     * ALIGN_TOP grid 0, so it takes grid 0's vertical position. Each side gets half the gap, and
     * the two halves make the full gap between items. Ids 100 and 101 give grid 1's rules an id
     * that refers to grid 0.
     */
    fun buildGrids() {
        removeAllViews()
        var lastGrid: HorizontalGrid? = null
        for (i in 0..1) {
            val grid = HorizontalGrid(context)
            val gridLP = RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)
            //这是基于第0个正向寻找
            if (i % 2 != 0) {//在第0个右边，和第0个顶部对齐
                gridLP.leftMargin = gap / 2
                gridLP.rightMargin = rightMargin  //右边对齐的边距
                lastGrid?.let {
                    gridLP.addRule(RelativeLayout.RIGHT_OF, it.id)
                    gridLP.addRule(RelativeLayout.ALIGN_TOP, it.id)
                }
            } else {
                gridLP.rightMargin = gap / 2
                gridLP.leftMargin = leftMargin
                gridLP.topMargin = topMargin
                gridLP.bottomMargin = bottomMargin
                // Reached only for even i; with two grids lastGrid is still null here, so grid 0
                // gets no BELOW rule.
                lastGrid?.let {
                    gridLP.addRule(RelativeLayout.BELOW, it.id)
                }
            }
            grid.setWidth(gridWidth)
            grid.tag = i
            grid.id = i + 100   //设置ID  在前面位置引用ID，为了做相对布局
            grids.add(grid)
            addView(grid, gridLP)
            lastGrid = grid
        }
    }

    /**
     * Splits the screen width left after both outer margins and the gap into two equal columns.
     * For example, screenWidth 1080, margins of 36 px each and a gap of 24 px give
     * (1080-36-36-24)/2 = 492.
     */
    fun computeItemWidth(): Float {
        return (screenWidth - leftMargin - rightMargin - gap) / 2f
    }

    fun initDimens() {
        topMargin = resources.getDimension(R.dimen.home_card_top_margin).toInt()
        leftMargin = ScreenUtils.dpToPxWithContext(context, 12f)
        rightMargin = ScreenUtils.dpToPxWithContext(context, 12f)
        bottomMargin = ScreenUtils.dpToPxWithContext(context, 6f)

        // Must be set before computeItemWidth runs below, since the width subtracts it.
        gap = resources.getDimension(R.dimen.home_card_bottom_margin).toInt()

        gridWidth = computeItemWidth().toInt()
        itemWidth = computeItemWidth().toInt()
        val containerWidth = screenWidth - ScreenUtils.dpToPxWithContext(context, 60f)
        val singleWidth = containerWidth / 2
    }

    override fun setData(childrenData: List<DySubViewActionBase>) {
        // An empty list collapses the row through goneLayoutParams and returns before
        // super.setData, so nothing else is updated.
        if (childrenData.isEmpty()) {
            layoutParams = goneLayoutParams
            return
        }

        super.setData(childrenData)
        var index = 0
        // Entries beyond the second are ignored. With only one entry, grid 1 is set to GONE.
        for (grid in grids) {
            if (index  < childrenData.size) {
                grid.visibility = View.VISIBLE
                val subViewData = childrenData[index]
                grid.setTagMsg(subViewData.view?.tag)
                // A non-empty description takes priority. Otherwise the first three entries of
                // descriptions fill des1 to des3; extra entries are dropped and missing ones stay
                // empty strings.
                if (!TextUtils.isEmpty(subViewData.view?.description)) {
                    grid.setMsg(subViewData.view?.pic ?: "", subViewData.view?.title ?: "", subViewData.view?.description, null, null)
                } else if (subViewData.view?.descriptions != null && (subViewData.view?.descriptions?.size ?: 0) != 0) {
                    var des1 = ""
                    var des2 = ""
                    var des3 = ""
                    for (i in 0.until(subViewData.view?.descriptions?.size ?: 0)) {
                        when (i) {
                            0 -> {
                                des1 = subViewData.view?.descriptions?.get(i) ?: ""
                            }
                            1 -> {
                                des2 = subViewData.view?.descriptions?.get(i) ?: ""
                            }
                            2 -> {
                                des3 = subViewData.view?.descriptions?.get(i) ?: ""
                            }
                        }
                    }
                    grid.setMsg(subViewData.view?.pic ?: "", subViewData.view?.title, des1, des2, des3)
                } else {
                    grid.setMsg(subViewData.view?.pic ?: "", subViewData.view?.title ?: "", null, null, null)
                }
                // Applied after setMsg on each shown grid.
                grid.title?.maxEms = 9

                // This replaces the tag set above from view.tag. An action name containing "novel"
                // forces the fixed novel label, and any other name sets view.tag again.
                val onAction = subViewData.action
                if (!TextUtils.isEmpty(onAction?.name)) {//根据资源名判断标签显示
                    val name: String = onAction?.name ?: ""
                    if (name.contains("novel")) {
                        grid.setTagMsg("小说")
                    } else {
                        grid.setTagMsg(subViewData.view?.tag)
                    }
                } else {
                    grid.setTagMsg(subViewData.view?.tag)
                }
                // Only the string "1" shows the waiting icon; any other value, including null,
                // passes 0.
                when(subViewData.view?.icon) {
                    "1" -> grid.setIcon(R.drawable.wait_icon)
                    else ->grid.setIcon(0)
                }
                if (!TextUtils.isEmpty(subViewData.action?.name)) {
                    val name: String = subViewData.action?.name ?: ""
                    // For animation actions, the video icon's top margin is derived from
                    // coverHeight so the icon sits 38 dp above the cover's bottom edge. For
                    // example, a 400 px cover at density 3 gives 400 - 114 = 286.
                    if (name.contains("animation/")) {
                        val marginLayoutParams = grid.videoIcon?.layoutParams as RelativeLayout.LayoutParams
                        marginLayoutParams.topMargin = grid.coverHeight - ScreenUtils.dpToPxWithContext(context, 38f)
                        grid.setVideoIconShow(true)
                    } else {
                        grid.setVideoIconShow(false)
                    }
                } else {
                    grid.setVideoIconShow(false)
                }
                // A new listener is built on each setData call, so it carries the entry currently
                // shown.
                grid.setOnClickListener(ItemClickListener(clickListener, subViewData))
            } else {
                grid.visibility = View.GONE
            }
            index++
        }
    }
}
