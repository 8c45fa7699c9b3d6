/*
 * Shows a titled block of six novel entries in three rows of two, fills it from DynamicViewData
 * and reports taps through RxBus. At construction, initDimensions computes the pixel sizes,
 * including an item width derived from the screen width. initViews then inflates the shared frame,
 * and initChildViews builds one row container per row with two VerticalList items in each, keeping
 * all six in itemViews in slot order. setData stores the data, picks the gone or normal layout
 * params and binds the title and items by slot. The slot, stored in each item's tag, maps taps and
 * visible items back to children.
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
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.NovelButtonClickMsg
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.interfacev.IView
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.uistandard.covergrid.VerticalList

class DyNovel3r2cHorizontal : ThemeRelativeLayout, View.OnClickListener, DynamicViewBase {

    private lateinit var title: TextView
    private lateinit var titleMore: TextView
    private lateinit var dyDefaultContent: ViewGroup

    /**
     * These pixel sizes are set once, in initDimensions. itemWidth is derived from the padding and
     * spacing values, so those must be set before it.
     */
    private var paddingStart = 0
    private var paddingEnd = 0
    private var itemSpacing = 0
    private var textMargin = 0
    private var coverWidth = 0
    private var itemWidth = 0
    private var rowSpacing = 0
    private var dynamicData: DynamicViewData? = null


    private val itemsPerRow = 2
    private val rowCount = 3
    private val itemViews = arrayListOf<VerticalList>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        initDimensions()
        initViews()
        initChildViews()
    }

    /**
     * Binds items in slot order. The title and the first three descriptions entries become the
     * item's text lines, and the fifth setMsg argument is null. Entries after the sixth are
     * ignored.
     */
    private fun setChildViewData(list: ArrayList<DySubViewActionBase>) {

        // 图片信息
        var count = 0
        for (item in itemViews) {
            if (count < list.size) {
                val childData = list[count]
                ImageLoaderHelper.getDefault().loadImage(context, childData.view?.pic, item.cover)
                item.setMsg(childData.view?.title, DynamicViewUtils.getStringOrNull(0, childData.view?.descriptions),
                        DynamicViewUtils.getStringOrNull(1, childData.view?.descriptions), DynamicViewUtils.getStringOrNull(2, childData.view?.descriptions), null)
                item.setTagMsg(childData.view?.tag)
                item.setNovelState()
            }
            count++
        }
    }

    fun initChildViews() {
        dyDefaultContent.removeAllViews()
        var inRowContainer: ThemeRelativeLayout? = null
        var previousRowContainer: View? = null
        var insubItemLast: View? = null
        var previousRow = -1

        for (index in 0 until itemsPerRow * rowCount) {
            // Integer division puts slots 0–1 in row 0, slots 2–3 in row 1 and slots 4–5 in row 2.
            val row = index / itemsPerRow

            //上一行结束
            if (inRowContainer == null || previousRow != row) {
                //创建行容器
                inRowContainer = ThemeRelativeLayout(context, null)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                // Every row after the first goes below the previous container, with rowSpacing
                // above it.
                previousRowContainer?.let {
                    //非首行，且布局在上行之下
                    params.addRule(RelativeLayout.BELOW, it.id)
                    params.topMargin = rowSpacing
                }
                previousRowContainer = inRowContainer
                // Cleared so the first item of the new row has no left neighbour.
                insubItemLast = null
                // Row containers get the ids 1000, 1002 and 1004, taken from the row's first slot.
                // The next row's BELOW rule refers to these ids.
                inRowContainer.id = index + 1000
                inRowContainer.layoutParams = params
                dyDefaultContent.addView(inRowContainer)
                previousRow = row
            }

            //创建子item
            val item = VerticalList(context)
            val subItemParams = LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT)
            // The second item sits RIGHT_OF the first with half of itemSpacing on its left, while
            // the first item keeps half on its right. The two halves add up to one full gap: 20dp
            // at density 3 is 60px, giving 30px + 30px.
            insubItemLast?.let {
                subItemParams.addRule(RelativeLayout.RIGHT_OF, it.id)
                subItemParams.leftMargin = itemSpacing / 2
            } ?: let {
                subItemParams.rightMargin = itemSpacing / 2
            }
            item.setTextLayoutMargin(textMargin,0)
            item.layoutParams = subItemParams
            item.setWidth(coverWidth)

            item.tag = index

            // Item ids 100–105 are the ones RIGHT_OF refers to, and they stay apart from the row
            // ids starting at 1000.
            item.id = index + 100
            item.setOnClickListener(this)
            itemViews.add(item)
            inRowContainer.addView(item)
            insubItemLast = item


        }
    }

    override fun getData(): DynamicViewData? {
        return dynamicData
    }

    /**
     * Same scheme as the one-column block: each visible item's slot becomes its child's itemSeq,
     * and an exception is printed while the children gathered so far are returned.
     */
    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        val list = arrayListOf<DySubViewActionBase>()
        try {
            var index = 0
            itemViews.forEach {
                if (isVisibleOnScreen(it)) {
                    val subData = dynamicData!!.children!!
                    subData[index].itemSeq = index
                    list.add(dynamicData!!.children!![index])
                }
                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Removes both paddings and one gap from the full screen width, then splits the rest between
     * the two items. On a 1080px screen at density 3: 1080 − 60 − 60 = 960, then 960 − 60 = 900,
     * and 900 / 2 = 450.
     */
    fun calcItemWidth(): Float {
        val containerWidth = ScreenUtils.getRealScreenWidth() - paddingStart - paddingEnd
        return (containerWidth - itemSpacing).toFloat() / itemsPerRow
    }

    fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dynamic_view_default, this)
        title = view.findViewById<View>(R.id.dy_default_title) as TextView
        titleMore = view.findViewById<View>(R.id.dy_title_more) as TextView
        titleMore.setOnClickListener(this)
        dyDefaultContent = view.findViewById<View>(R.id.dy_default_content) as ViewGroup
    }

    /**
     * Runs first in init, because initChildViews uses these sizes. itemWidth is computed last
     * since calcItemWidth reads paddingStart, paddingEnd and itemSpacing.
     */
    fun initDimensions() {
        paddingStart = ScreenUtils.dpToPxWithContext(context, 20F)
        rowSpacing = ScreenUtils.dpToPxWithContext(context, 20F)
        paddingEnd = paddingStart
        coverWidth = ScreenUtils.dpToPxWithContext(context, 71F)
        itemSpacing = ScreenUtils.dpToPxWithContext(context, 20F)
        textMargin = ScreenUtils.dpToPxWithContext(context, 13F)
        itemWidth = calcItemWidth().toInt()
    }

    fun updateTitleViews() {
        // dynamicData is set by setData just before this call.
        title.text = dynamicData!!.view?.title
        if (!TextUtils.isEmpty(dynamicData!!.view?.button)) {
            titleMore.text = dynamicData!!.view?.button
            titleMore.visibility = View.VISIBLE
        } else {
            titleMore.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (v is VerticalList) {
            val position = v.tag as Int
            // Because getOrNull is used, a tap on a slot with no matching child posts nothing.
            val childData = dynamicData?.children?.getOrNull(position)
            childData?.let {
                val clickMsg = NovelClickMsg(this, dynamicData?.moduleId
                        ?: "", position, it)
                RxBus.getInstance().post(9, clickMsg)
            }
        }
        if (v?.id == R.id.dy_title_more) {
            val clickMsg = NovelButtonClickMsg(this, dynamicData?.moduleId
                    ?: "", DynamicViewBase.toViewJumpAction(dynamicData?.action), dynamicData?.action?.params?.tabKey ?: "")
            RxBus.getInstance().post(28, clickMsg)
        }
    }

    override fun onDestroyView() {
        super<DynamicViewBase>.onDestroyView()
    }
    override fun getGoneLayoutParams(): RecyclerView.LayoutParams {
        return super<DynamicViewBase>.getGoneLayoutParams()
    }
    override fun getNormalLayoutParams(): RecyclerView.LayoutParams {
        return super<DynamicViewBase>.getNormalLayoutParams()
    }

    override fun setBarTitle(barTitle: Int) {
        super<DynamicViewBase>.setBarTitle(barTitle)
    }

    override fun setData(dynamicViewData: DynamicViewData) {
        this.dynamicData = dynamicViewData
        // When children is null or empty, the block gets the gone layout params and returns early,
        // leaving the title and items untouched.
        if (dynamicData?.children == null || dynamicData?.children?.size == 0) {
            layoutParams = getGoneLayoutParams()
            return
        }
        layoutParams = getNormalLayoutParams()
        updateTitleViews()
        setChildViewData(dynamicData!!.children!!)
    }

    override fun setIView(iView: IView) {
        super<DynamicViewBase>.setIView(iView)
    }

}
