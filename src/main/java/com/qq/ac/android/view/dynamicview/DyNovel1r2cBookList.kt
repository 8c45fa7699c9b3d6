/*
 * Shows a titled card with a fixed row of book-list tiles, two by default, inside a dynamic feed
 * list. The constructors measure spacing, derive a tile size from the screen width and inflate the
 * tiles once, keeping one holder per tile. setData later fills the tiles from the data's children,
 * or collapses the card when there are none. Each filled tile gets the next background in a
 * rotating sequence, and that index is kept on its holder. Taps on the more link or on a tile
 * become messages posted on RxBus, and tiles on screen are reported by position through
 * getVisiableChildList.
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
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.NovelsData
import com.qq.ac.android.view.interfacev.IView
import com.qq.ac.android.view.themeview.ThemeRelativeLayout
import com.qq.ac.android.view.themeview.ThemeTextView
import java.util.Random

/**
 * des:轻小说2列书单运营位
 */
class DyNovel1r2cBookList : ThemeRelativeLayout, DynamicViewBase, View.OnClickListener {

    private lateinit var viewGroup: ViewGroup //根View
    private lateinit var title: TextView
    private lateinit var titleMore: TextView
    private lateinit var bookListGroup: ViewGroup // 2列 容器
    /**
     * Set by setData and null until then; the click and exposure code reads its children by tile
     * position.
     */
    private var dyViewData: DynamicViewData ? = null
    /**
     * Number of tiles built by buildBookItems and the divisor in computeItemSize.
     */
    private var columnCount:Int = 2 // 2列
    /**
     * One holder per tile in left-to-right order, so a holder's position equals its tile index and
     * the index of the child it shows.
     */
    private val holders = ArrayList<DynamicViewHolder>()
    private var itemWidth = 0//一个item的宽度
    private var itemHeight = 0 //一个item的高度
    private var paddingStart = 0 //前间距
    private var paddingEnd = 0 //后间距
    private var itemSpacing = 0 //item之间的间距
    /**
     * Index into backgroundResIds, not a drawable id; -1 means no tile has been coloured yet.
     */
    private var randomIndex = -1 //随机背景索引

    companion object{
        // 书单背景图
        val backgroundResIds = listOf(R.drawable.novel_booklist_green,R.drawable.novel_booklist_red,
                R.drawable.novel_booklist_blue,R.drawable.novel_booklist_ellow)
    }

    /**
     * Order matters: the spacing must be known before the size is computed, and the size before
     * the tiles are inflated with it.
     */
    constructor(context: Context) : super(context){
        initDimens()
        computeItemSize()
        initViews()
    }

    constructor(context : Context, attrs: AttributeSet) : super(context, attrs) {
        initDimens()
        computeItemSize()
        initViews()

    }

    /**
     * The first call picks a random start, and later calls step forward and wrap, so with four
     * backgrounds a start of 2 gives 2, 3, 0, 1, 2 across successive tiles; the sequence carries
     * on across setData calls.
     */
    private fun getRandomResId():Int{
        if(randomIndex < 0){
            randomIndex = Random().nextInt(backgroundResIds.size) //生成一个随机数 初始化 randomIndex的位置
            if(randomIndex > backgroundResIds.size - 1){     //边缘case 数组长度为4，所以范围只允许为0 - 3
                randomIndex = 0
            }
        }else{
            randomIndex ++
            if(randomIndex > backgroundResIds.size - 1){ //索引永远在0 - 3之间 到第四个后回到第一颜色
                randomIndex = 0
            }
        }
        return randomIndex
    }

    /**
     * Walks every holder by position: holders with a matching child are shown and filled from
     * subViews at the same index, and the rest are made INVISIBLE so the row keeps its layout.
     */
    private fun setBookList(subViews: ArrayList<DySubViewActionBase>) {
        val children = dyViewData?.children!!
        var i = 0
        val iterator = holders.iterator()
        while (iterator.hasNext()){
            val holder = iterator.next()
            if(i < children.size){
                holder.itemView.visibility = View.VISIBLE
                val view = subViews[i]
                holder.title.text = view.view?.description
                // The holder keeps the index so that a later tap can pass the same background on
                // with the jump.
                var resId = getRandomResId()
                holder.resId = resId
                holder.background.setImageResource(backgroundResIds[resId])
                holder.background.setBorderRadiusInDP(4)
                holder.background.setCorner(3)
                holder.bookSize.text = "${view.view?.novels?.size}本书"
                bindBookTitles(holder, view.view?.novels)
            } else {
                holder.itemView.visibility = View.INVISIBLE
            }

            i++
        }
    }

    override fun applyBackground(theme: String) {
        super.applyBackground(theme)
        onThemeChanged()
    }

    override fun getData(): DynamicViewData? {
        return dyViewData
    }

    override fun getGoneLayoutParams(): RecyclerView.LayoutParams {
        return super.getGoneLayoutParams()
    }

    override fun getNormalLayoutParams(): RecyclerView.LayoutParams {
        return super.getNormalLayoutParams()
    }

    /**
     * Collects the children whose tiles are on screen, tagging each with its position as itemSeq
     * and a pic name such as novel_list_1 for the second tile. If there are fewer children than
     * holders, the out-of-range access is caught and the list built so far is returned.
     */
    override fun getVisiableChildList(): ArrayList<DySubViewActionBase> {
        val visiableChildList = arrayListOf<DySubViewActionBase>()
        try {
            var i = 0
            holders.forEach {
                if(isVisibleOnScreen(it.itemView)){
                    dyViewData?.children!![i].itemSeq = i
                    dyViewData?.children!![i].view?.pic = "novel_list_" + i
                    visiableChildList.add(dyViewData?.children!![i])
                }
                i ++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return visiableChildList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBarTitle(barTitleStyle: Int) {
        super.setBarTitle(barTitleStyle)
    }

    /**
     * A null or empty children list swaps in the gone layout params and leaves the earlier content
     * untouched; otherwise the normal params are restored before the title and tiles are bound.
     */
    override fun setData(dynamicViewData: DynamicViewData) {
        dyViewData = dynamicViewData
        if ((dynamicViewData.children == null) || (dyViewData?.children != null && dyViewData?.children?.size == 0)) {
            layoutParams = getGoneLayoutParams()
            return
        }
        layoutParams = getNormalLayoutParams()

        bindTitle()
        setBookList(dyViewData?.children!!)
    }

    override fun setIView(iView: IView) {
        super.setIView(iView)
    }

    fun onThemeChanged() {

    }

    /**
     * Chains the tiles horizontally: each gets the id index+1000 so the next can be placed
     * RIGHT_OF it with itemSpacing as its left margin, and every tile gets the fixed itemWidth by
     * itemHeight. The clickable inner layout carries the index as its tag, and onClick reads it
     * back to find the child and the holder.
     */
    fun buildBookItems() {
        bookListGroup.removeAllViews()
        var previousView: View? = null
        for (bookIndex in 0..columnCount -1){
            val childView = (LayoutInflater.from(context).inflate(R.layout.dynamic_booklist_item,null)) as ViewGroup
            val layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            if(previousView != null){
                layoutParams.addRule(RelativeLayout.RIGHT_OF,previousView.id);
                layoutParams.leftMargin = itemSpacing
            }
            childView.id = bookIndex + 1000
            childView.tag = bookIndex
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            childView.layoutParams = layoutParams
            val holder = DynamicViewHolder(childView)
            holder.bookListLayout.tag = bookIndex
            holder.bookListLayout.setOnClickListener(this)
            holders.add(holder)
            bookListGroup.addView(childView)
            previousView = childView
        }
    }

    fun initViews() {
        viewGroup = LayoutInflater.from(context).inflate(R.layout.dynamic_book_list, this) as ViewGroup
        title = viewGroup.findViewById<View>(R.id.dy_default_title) as TextView
        titleMore = viewGroup.findViewById<View>(R.id.dy_title_more) as TextView
        titleMore.setOnClickListener(this)
        bookListGroup = viewGroup.findViewById<View>(R.id.dy_default_content) as ViewGroup
        buildBookItems()
    }

    fun initDimens() {
        val leftMargin = ScreenUtils.dpToPxWithContext(context,20f) //模块距屏幕左边近的间距
        paddingStart = ScreenUtils.dpToPxWithContext(context,20f) // 2列最左边间距
        paddingEnd = ScreenUtils.dpToPxWithContext(context,20f) // 2列最右边间距
        itemSpacing = ScreenUtils.dpToPxWithContext(context,15f) // item 之间间距
    }

    /**
     * Takes the screen width minus both paddings and the one gap between the columns, splits it
     * per column, then keeps a 166:249 width-to-height ratio. If 20dp maps to 60px and 15dp to
     * 45px on a 1080px screen, the width is (1080-165)/2 = 457 and the height 457*249/166 = 685.
     */
    fun computeItemSize() {
        val totalSpace = paddingStart + paddingEnd + itemSpacing // 所有的间距 2列情况下即 2列item之间的间距 item距离左两边的距离
        val usableWidth: Int = (ScreenUtils.getRealScreenWidth() - totalSpace) / columnCount
        itemWidth = usableWidth
        itemHeight = usableWidth * 249 / 166
    }

    /**
     * Fills up to three name slots from the start of the list and blanks the rest; a null list
     * counts as empty.
     */
    fun bindBookTitles(holder: DynamicViewHolder, novelsData: ArrayList<NovelsData>?){
        val size = novelsData?.size ?: 0
        holder.bookName1.text = if (size > 0) novelsData!![0].title else ""
        holder.bookName2.text = if (size > 1) novelsData!![1].title else ""
        holder.bookName3.text = if (size > 2) novelsData!![2].title else ""
    }

    /**
     * A null or empty button text hides the more link entirely.
     */
    fun bindTitle() {
        title.text = dyViewData?.view?.title
        val buttonText = dyViewData?.view?.button
        if (!TextUtils.isEmpty(buttonText)) {
            titleMore.text = dyViewData?.view?.button
            titleMore.visibility = View.VISIBLE
        } else {
            titleMore.visibility = View.GONE
        }
    }

    override fun isVisibleOnScreen(view: View):Boolean{
        return super.isVisibleOnScreen(view)
    }

    /**
     * Both branches post to RxBus with the module id, which falls back to an empty string when it
     * is missing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.dy_title_more ->{
                val tabKey: String
                val viewJumpAction = DynamicViewBase.toViewJumpAction(dyViewData?.action)
                // An absent tab key is sent as an empty string.
                tabKey = dyViewData?.action?.params?.tabKey ?: ""
                val novelButtonClickMsg = NovelButtonClickMsg(this, dyViewData?.moduleId ?: "", viewJumpAction, tabKey)
                RxBus.getInstance().post(28, novelButtonClickMsg)
            }
            R.id.book_list_layout ->{
                // The tag set in buildBookItems is the tile index, which also indexes children and
                // holders.
                val itemPos = v.tag as Int //2列书单中的索引
                val itemData = dyViewData?.children!![itemPos] //书单item的数据 存放书单的运营数据
                NovelClickMsg(this, dyViewData?.moduleId?:"",itemPos,itemData).run {
                    // Copies the tile's background index into the params of the jump action built
                    // from the item's action, then posts the message with code 9.
                    DynamicViewBase.toViewJumpAction(itemData.action).params?.resId = holders[itemPos].resId
                    RxBus.getInstance().post(9, this)
                    // Returns from onClick itself, not just from the run block.
                    return
                }
            }
        }
    }

    /**
     * Looks up each subview of one inflated tile once, so binding never searches the view tree
     * again; resId holds the tile's current index into backgroundResIds.
     */
    class DynamicViewHolder(itemView: View) {
        val itemView: View = itemView
        val title: ThemeTextView = itemView.findViewById<View>(R.id.bool_list_title) as ThemeTextView
        val bookName1: TextView= itemView.findViewById<View>(R.id.book_name_1) as TextView
        val bookName2: TextView = itemView.findViewById<View>(R.id.book_name_2) as TextView
        val bookName3: TextView = itemView.findViewById<View>(R.id.book_name_3) as TextView
        val background : RoundImageView = itemView.findViewById<View>(R.id.booklist_backgorund) as RoundImageView
        val bookSize : TextView = itemView.findViewById<View>(R.id.book_size) as TextView
        val bookListLayout : ViewGroup = itemView.findViewById<View>(R.id.book_list_layout) as ViewGroup
        var resId = 0
    }
}
