/*
 * Shows a row of up to four tappable tabs, each with an icon, a title and a red point, filled from
 * the children of a DynamicViewData. The constructors convert dp sizes to pixels first, then
 * derive the gap between tabs from the screen width, then inflate the tabs and chain them left to
 * right. setData binds each child to the tab at the same index, or collapses the view when there
 * are no children. A tab click posts a NovelClickMsg on RxBus code 9, and exposure reporting pairs
 * each visible tab with the child at its index.
 */
package com.qq.ac.android.view.dynamicview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.interfacev.IView
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeRedPoint
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * <b>常用分类TAB</b>
 *
 */
class DyNovel1rncTabs : ThemeRelativeLayout,View.OnClickListener,DynamicViewBase{

    private var tabTopMargin = 0
    private var tabLeftMargin = 0
    private var tabRightMargin = 0
    private var tabWidth = 0
    private var tabGap = 0
    private var tabCount = 4 // 目前固定四个TAB
    private var viewData: DynamicViewData? = null
    /**
     * One holder per inflated tab, in tab order; holder i is paired with viewData.children[i] when
     * binding, reporting exposure and handling clicks.
     */
    private var holders = ArrayList<DynamicViewHolder>()
    /**
     * The tab whose child action name equals bookshelfAction; it stays null when no bound child
     * has that name.
     */
    private var selectedHolder : DynamicViewHolder? = null

    /**
     * The order matters: computeTabSpacing reads the pixel sizes set by initDimens, and buildTabs
     * reads the tabGap that computeTabSpacing produces.
     */
    constructor(context: Context) : super(context){
        initDimens()
        computeTabSpacing()
        buildTabs()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initDimens()
        computeTabSpacing()
        buildTabs()
    }

    private fun buildTabs(){
        // Clears the children first so that a rebuild does not stack a second set of tabs.
        removeAllViews()
        // layout
        val params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        params.leftMargin = tabLeftMargin
        params.rightMargin = tabRightMargin
        params.topMargin = tabTopMargin
        layoutParams = params

        var lastItemView : ViewGroup? = null

        for (i in 0 until tabCount){
            // The item is inflated without a parent, so its layout params are assigned explicitly
            // below.
            val itemView = LayoutInflater.from(context).inflate(R.layout.novel_home_indicator_item,null) as ViewGroup
            val params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            // The first tab sits at the left edge; each later tab is placed right of the previous
            // one by its id, offset by tabGap.
            if(lastItemView != null){
                params.leftMargin = tabGap
                params.addRule(RelativeLayout.RIGHT_OF,lastItemView.id)
            }
            itemView.layoutParams = params
            // Ids 1000 to 1003 give RIGHT_OF a distinct id to point at; the tag keeps the plain
            // index that onClick reads back as the position.
            itemView.id = i + 1000
            itemView.tag = i
            itemView.setOnClickListener(this)

            val holder = DynamicViewHolder(itemView)
            holders.add(holder)
            addView(itemView)
            lastItemView = itemView
        }
    }

    override fun getData(): DynamicViewData? {
        return viewData
    }

    /**
     * 计算TAB之间的间隙
     */
    private fun computeTabSpacing(){
        // During construction viewData is still null, so the count falls back to tabCount.
        var childrenCount = viewData?.children?.size ?: 0
        if(childrenCount == 0){
            childrenCount = tabCount
        }
        // With a 1080 px screen at density 3, the sizes are 72 px per margin and 150 px per tab,
        // so 1080 - 72 - 72 - 600 = 336 px are left, and 336 / 3 = 112 px per gap.
        val spacingSpace = ScreenUtils.getRealScreenWidth() - tabLeftMargin - tabRightMargin - tabWidth * childrenCount
        tabGap = spacingSpace / (childrenCount-1)
    }

    /**
     * 显示数据
     */
    override fun setData(dynamicViewData: DynamicViewData) {
        viewData = dynamicViewData
        // A null or empty child list swaps in the collapsed layout params and leaves the tabs
        // unbound.
        if (viewData?.children == null || viewData?.children?.size == 0) {
            layoutParams = getGoneLayoutParams()
        } else {
            bindTabs()
        }
    }

    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        val childList = ArrayList<DySubViewActionBase>()
        try {
            for((i , holder) in holders.withIndex()){
                // Each visible tab gets its index written into its child's itemSeq. If there are
                // fewer children than tabs, the indexing throws, the exception is printed, and the
                // list collected so far is returned.
                if(isVisibleOnScreen(holder.itemView)){
                    viewData?.children!![i].itemSeq = i
                    childList.add(viewData?.children!![i])
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return childList
    }

    override fun setIView(iView: IView) {
        super.setIView(iView)
    }

    /**
     * 初始化View尺寸
     */
    private fun initDimens() {
        tabWidth = ScreenUtils.dpToPxWithContext(context,50f)
        tabTopMargin = ScreenUtils.dpToPxWithContext(context,26f)
        tabLeftMargin = ScreenUtils.dpToPxWithContext(context,24f)
        tabRightMargin = ScreenUtils.dpToPxWithContext(context,24f)
    }

    private fun bindTabs(){
        val content = viewData?.children!!
        var index = 0
        for(holder in holders){
            // Tabs beyond the number of children keep whatever content they already show.
            if(index < content.size){
                val action = content[index]
                val imageLoade = ImageLoaderHelper.getDefault()
                imageLoade.loadImage(context,action.view?.pic,holder.icon)
                holder.title.text = action.view?.title
                if(bookshelfAction == action.action?.name){
                    selectedHolder = holder
                }
            }
            index++
        }
    }

    private fun hideSelectedRedPoint(){
        selectedHolder?.redPoint?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBarTitle(titleRes: Int) {
        super.setBarTitle(titleRes)
    }

    override fun onClick(v: View?) {
        // The tag set in buildTabs carries this tab's index into children.
        val position = v?.tag as Int
        viewData?.children?.get(position)?.action?.also {
                action ->
            if(action.name == "novel/bookshelf") hideSelectedRedPoint()
            val viewId = viewData?.moduleId ?:""
            val clickMsg = NovelClickMsg(this,viewId,position,viewData?.children?.get(position)!!)
            // The position and child travel with the message so subscribers on code 9 can tell
            // which tab was tapped.
            RxBus.getInstance().post(9,clickMsg)
        }
    }

    class DynamicViewHolder(val itemView: View){
        val icon: ThemeImageView = itemView.findViewById(R.id.novel_home_tabs_icon)
        val title: ThemeTextView = itemView.findViewById(R.id.novel_home_tabs_title)
        val redPoint: ThemeRedPoint = itemView.findViewById(R.id.novel_home_tabs_red)
    }

    companion object {
        @JvmField
        var bookshelfAction = "novel/bookshelf"
    }
}
