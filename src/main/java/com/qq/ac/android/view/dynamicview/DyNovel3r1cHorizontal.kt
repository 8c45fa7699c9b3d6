/*
 * Shows a titled block of three novel entries stacked in one column, fills it from DynamicViewData
 * and reports taps through RxBus. At construction, initViews inflates the shared frame and
 * initChildViews builds the three VerticalListWithType rows into its content container, keeping
 * them in itemViews. setData later stores the data, picks the gone or normal layout params and
 * binds the title and the rows by slot index. That slot index, stored in each row's tag, maps a
 * tapped or visible row back to its entry in children.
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
import com.qq.ac.android.view.uistandard.covergrid.VerticalListWithType

class DyNovel3r1cHorizontal : ThemeRelativeLayout, View.OnClickListener, DynamicViewBase {

    private lateinit var title: TextView
    private lateinit var titleMore: TextView
    private lateinit var dyDefaultContent: ViewGroup

    /**
     * Holds the last value given to setData and is null before the first call; onClick and
     * getVisiableChildList read it.
     */
    private var dynamicData: DynamicViewData? = null

    /**
     * rowCount × columnCount sets how many rows are built: 3 × 1 = 3.
     */
    private val rowCount = 3
    private val columnCount = 1

    /**
     * This field and itemViews are declared above the init block, so both are set before
     * initChildViews runs.
     */
    private var coverWidth = ScreenUtils.dpToPxWithContext(context, 71f)
    private val itemViews = arrayListOf<VerticalListWithType>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * initViews must run first, because initChildViews uses the lateinit dyDefaultContent that
     * initViews assigns.
     */
    init {
        initViews()
        initChildViews()
    }

    /**
     * Binds rows in slot order. With two children, rows 0 and 1 are shown and filled and row 2 is
     * set GONE. Entries after the third are ignored.
     */
    private fun setChildViewData(list: ArrayList<DySubViewActionBase>) {

        // 图片信息
        var count = 0
        for (item in itemViews) {
            if (count < list.size) {
                val childData = list[count]
                item.visibility = View.VISIBLE
                ImageLoaderHelper.getDefault().loadImage(context, childData.view?.pic, item.cover)
                item.setType(childData.view?.tags)
                item.setTagMsg(childData.view?.tag)
                item.setMsg(childData.view?.title, childData.view?.description, childData.view?.tip)
            } else {
                item.visibility = View.GONE
            }
            count++
        }
    }

    fun initChildViews() {
        dyDefaultContent.removeAllViews()
        var last: View? = null
        for (index in 0 until rowCount * columnCount) {
            val item = VerticalListWithType(context)
            // Ids 1000, 1001 and 1002 are what the next row's BELOW rule refers to.
            item.id = index + 1000
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            // The first row has no anchor and sits at the top. Each later row goes below the
            // previous one, with 13dp above and below it.
            last?.let {
                params.addRule(RelativeLayout.BELOW, it.id)
                params.topMargin = ScreenUtils.dpToPxWithContext(context, 13f)
                params.bottomMargin = ScreenUtils.dpToPxWithContext(context, 13f)
            }
            item.layoutParams = params
            // onClick reads this slot index back as the position in children.
            item.tag = index
            item.setWidth(coverWidth)
            item.setOnClickListener(this)
            dyDefaultContent.addView(item)
            itemViews.add(item)

            last = item
        }
    }

    override fun getData(): DynamicViewData? {
        return dynamicData
    }

    /**
     * Walks the rows in slot order. For each row visible on screen, it writes the slot index into
     * that child's itemSeq and adds the child. An exception, such as a visible row with no
     * matching child, is printed, and the children gathered up to that point are returned.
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

    fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dynamic_view_default, this)
        title = view.findViewById<View>(R.id.dy_default_title) as TextView
        titleMore = view.findViewById<View>(R.id.dy_title_more) as TextView
        titleMore.setOnClickListener(this)
        dyDefaultContent = view.findViewById<View>(R.id.dy_default_content) as ViewGroup
    }

    fun updateTitleViews() {
        title.text = dynamicData?.view?.title
        // TextUtils.isEmpty is true for both null and "", so the button is hidden whenever the
        // data has no button text.
        if (!TextUtils.isEmpty(dynamicData?.view?.button)) {
            titleMore.text = dynamicData?.view?.button
            titleMore.visibility = View.VISIBLE
        } else {
            titleMore.visibility = View.GONE
        }
    }

    /**
     * A row tap posts a NovelClickMsg with the slot and its child. A tap on the title button posts
     * a NovelButtonClickMsg built from the module's action. A missing moduleId or tabKey becomes
     * "".
     */
    override fun onClick(v: View?) {
        if (v is VerticalListWithType) {
            val position = v.tag as Int
            val childData = dynamicData?.children?.get(position)!!
            val clickMsg = NovelClickMsg(this, dynamicData?.moduleId
                    ?: "", position, childData)
            RxBus.getInstance().post(9, clickMsg)
        }
        if (v?.id == R.id.dy_title_more) {
            val clickMsg = NovelButtonClickMsg(this, dynamicData?.moduleId
                    ?: "", DynamicViewBase.toViewJumpAction(dynamicData?.action), dynamicData?.action?.params?.tabKey ?: "")
            RxBus.getInstance().post(28, clickMsg)
        }
    }

    override fun getGoneLayoutParams(): RecyclerView.LayoutParams {
        return super<DynamicViewBase>.getGoneLayoutParams()
    }
    override fun getNormalLayoutParams(): RecyclerView.LayoutParams {
        return super<DynamicViewBase>.getNormalLayoutParams()
    }

    override fun onDestroyView() {
        super<DynamicViewBase>.onDestroyView()
    }

    override fun setBarTitle(barTitle: Int) {
        super<DynamicViewBase>.setBarTitle(barTitle)
    }

    override fun setData(dynamicViewData: DynamicViewData) {
        this.dynamicData = dynamicViewData

        // When children is null or empty, the block gets the gone layout params and returns early,
        // so the title and rows are left as they were.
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
