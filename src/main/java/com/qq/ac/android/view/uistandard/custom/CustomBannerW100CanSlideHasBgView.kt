/*
 * Shows a swipeable, self-advancing carousel of cards over a square background image, with dot
 * indicators along the bottom of the list. setData loads the background, then setChildViewData
 * fills ItemMsgAdapter, whose item count is Int.MAX_VALUE once there are two or more children and
 * whose positions map back to children by modulo, so the list wraps without end. A Handler posts
 * itself every 3 seconds and smooth-scrolls to the next position while the list is idle. The
 * scroll listener keeps the indicator and childrenIndex in step with what is shown, and touch,
 * attach/detach and page visibility pause or resume the loop.
 */
package com.qq.ac.android.view.uistandard.custom

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.BannerCircleIndicator
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.dynamicview.HomeItemComposeView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.fragment.channel.ChannelFragment
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.uistandard.covergrid.CustomCardHasBgView

import java.util.ArrayList

/**
 * 首页轮播图，每个Item独立，可以左右滑动
 */
class CustomBannerW100CanSlideHasBgView : HomeItemComposeView, ChannelFragment.OnPageVisibleChangeListener {
    /**
     * Left and right margins of each card, 16dp, set in initDimens and applied to every bound
     * card.
     */
    private var leftMargin = 0

    private var rightMargin = 0

    private var indicatorBottomMargin = 0

    /**
     * Equal to contentWidth, for example 1080px screen at density 3 gives 1080 - 48 - 48 = 984px.
     */
    private var itemWidth = 0//每个item的宽度

    private var contentWidth = 0//组件本身图片的宽度

    private var screenWidth = 0//屏幕宽度

    /**
     * Last state seen by scrollListener; the auto-scroll handler only moves the list while this is
     * SCROLL_STATE_IDLE.
     */
    private var scrollState = 0//滑动状态

    /**
     * Holds a position in the endless adapter list, not a child index; the child is this value
     * modulo childrenCount.
     */
    private var childrenIndex = 0//当前播放的child索引值

    /**
     * Auto-scroll starts only when this is above 1; it stays 0 until setChildViewData gets a
     * non-empty list.
     */
    private var childrenCount = 0//childre真实个数

    private lateinit var recyclerView: RecyclerView

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var viewAdapter: ItemMsgAdapter

    private lateinit var snapHelper: PagerSnapHelper

    /**
     * Created on the first startAutoScroll call and reused after that.
     */
    private var autoScrollHandler: AutoScrollHandler? = null

    private lateinit var bannerCircleIndicator: BannerCircleIndicator

    private lateinit var bannerImage: ThemeImageView//背景图

    private var topMargin = 0//卡片顶部间距

    private val logTag = "Custom1rNcW100CanSlideHasBgView"

    /**
     * The Message what code that the auto-scroll loop posts and that stopAutoScroll removes.
     */
    private val autoScrollMessage = 100//轮播Message标志

    private lateinit var scrollListener :RecyclerView.OnScrollListener

    private lateinit var touchListener: View.OnTouchListener

    //点击事件
    inner class ItemClickListener(private val clickListener: OnClickListener?, private val data: DySubViewActionBase): View.OnClickListener{
        /**
         * Only forwards to the outer clickListener, with the module ids and the item's stored seq;
         * a null clickListener makes the click do nothing.
         */
        override fun onClick(view: View?) {
                if (view is CustomCardHasBgView) {
                    clickListener?.onItemClick(data, moduleId, exposureSubModuleId, moduleIndex, data.getItemSeq())
                }
        }
    }

    /**
     * Called when the hosting channel page shows or hides, so the banner stops cycling while off
     * screen.
     */
    override fun onPageVisibleChanged(isVisible: Boolean) {
        if (isVisible) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Reports only the child under the first visible position, and stamps that child's seq with
     * its real index. A null infoData, an empty list (modulo by zero) or no visible item (position
     * -1) throws inside the try, and the method then returns an empty list.
     */
    override fun getExposureChildrenData(): MutableList<DySubViewActionBase> {
        val subViewActionList: MutableList<DySubViewActionBase> = ArrayList()
        try {
            val it: MutableList<DySubViewActionBase> = checkNotNull(infoData).children ?: arrayListOf()
            val intValue = layoutManager.findFirstVisibleItemPosition()
            val subviewActionRealPosition: DySubViewActionBase = it[intValue % it.size]
            subviewActionRealPosition.setItemSeq(intValue % it.size)
            subViewActionList.add(it.get(intValue % it.size))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return subViewActionList
    }

    constructor(context: Context) : super(context) {
        initDimens()
        initViews()
        // Syncs the indicator on two transitions: DRAGGING to SETTLING when a swipe is released,
        // and SETTLING to IDLE when a snap or auto-scroll finishes.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    bannerCircleIndicator.setCurrentItem(layoutManager.findFirstVisibleItemPosition() % infoData?.children!!.size)
                    // Resyncing childrenIndex makes the next auto-scroll continue from the page
                    // the user left, not from the old counter.
                    childrenIndex = layoutManager.findFirstVisibleItemPosition()
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING && scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    bannerCircleIndicator.setCurrentItem(layoutManager.findFirstVisibleItemPosition() % infoData?.children!!.size)
                    childrenIndex = layoutManager.findFirstVisibleItemPosition()
                }
                scrollState = newState
            }
        }
        touchListener = object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        startAutoScroll()
                    }
                    else -> {
                        stopAutoScroll()
                    }
                }
                // Returning false leaves the touch to the RecyclerView for dragging and clicks.
                // Any event other than ACTION_UP or ACTION_CANCEL pauses auto-scroll, and those two resume it.
                return false
            }
        }
    }

    /**
     * Builds the same listeners as the single-argument constructor, so a change to either listener
     * must be made in both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDimens()
        initViews()
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    bannerCircleIndicator.setCurrentItem(layoutManager.findFirstVisibleItemPosition() % infoData?.children!!.size)
                    childrenIndex = layoutManager.findFirstVisibleItemPosition()
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING && scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    bannerCircleIndicator.setCurrentItem(layoutManager.findFirstVisibleItemPosition() % infoData?.children!!.size)
                    childrenIndex = layoutManager.findFirstVisibleItemPosition()
                }
                scrollState = newState
            }
        }
        touchListener = object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        startAutoScroll()
                    }
                    else -> {
                        stopAutoScroll()
                    }
                }
                return false
            }
        }
    }

    /**
     * Pre-increments under a lock and returns the next position, for example 5005 becomes 5006,
     * which is child 1 of 5.
     */
    private val currentChildrenIndex: Int
        get() = synchronized(this) {
            ++childrenIndex
        }

    private fun setChildViewData(childrenList: ArrayList<DySubViewActionBase>?) {
        // A null or empty list collapses the view through goneLayoutParams and leaves the adapter
        // and the auto-scroll untouched.
        if (childrenList == null || childrenList.size == 0) {
            layoutParams = goneLayoutParams
            return
        }
        childrenCount = childrenList.size
        //填入Adapter
        viewAdapter.setAdapterData(childrenList)
        //处理ScrollView及指示距的初始位置
        childrenIndex = childrenList.size * 1001
        // Starting at a multiple of the size lands on child 0 (5 children give 5005, and 5005 % 5
        // = 0), with about a thousand rounds of room to swipe left.
        layoutManager.scrollToPositionWithOffset(childrenList.size * 1001, 0)
        //设置监听
        recyclerView.removeOnScrollListener(scrollListener)
        // Removing first keeps repeated setData calls from registering the listener twice;
        // setOnTouchListener replaces the old listener instead.
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.setOnTouchListener(touchListener)
        //自动滚动及设置指示点个数
        startAutoScroll()
        bannerCircleIndicator.setCount(childrenList.size)
    }

    inner class ItemMsgAdapter(private val context: Context): RecyclerView.Adapter<ItemHolder>() {
        private var data: ArrayList<DySubViewActionBase>? = null
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // Positions past the data size wrap by modulo, so position 5006 with 5 items binds
            // item 1.
            val item: DySubViewActionBase? = data?.get(position % requireNotNull(data).size)
            val rv = holder.item
            item?.let {
                // Missing pic, title or color become empty strings before being passed to setMsg.
                val pic = if(it.view?.pic.isNullOrEmpty()) "" else it.view?.pic.toString() // 背景
                val title = if(it.view?.title.isNullOrEmpty()) "" else it.view?.title.toString()//标题文字
                val color = if(it.view?.color.isNullOrEmpty()) "" else it.view?.color.toString()//标题色号，例："#FFFFFF"

                rv.setMsg(pic, title, color)

                rv.tag = item

                // Each card gets the full item width plus the side and 54dp top margins, which
                // leaves the background image showing above the cards.
                val cardParams = RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                cardParams.leftMargin = leftMargin
                cardParams.rightMargin = rightMargin
                cardParams.topMargin = topMargin
                holder.card?.layoutParams = cardParams

                // mutate() gives this card its own drawable state, so setting the alpha to 180 of
                // 255 does not change other drawables that share the same resource.
                holder.card.background.mutate().alpha = 180

                rv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Replaces the listener ItemHolder set on the same view in its init block.
                rv.setOnClickListener(ItemClickListener(clickListener, item))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val rv = CustomCardHasBgView(context)
            rv.width = itemWidth
            return ItemHolder(rv)
        }

        /**
         * A null list reports Int.MAX_VALUE, an empty one 0 and a single item 1, so one child does
         * not wrap; two or more give the endless count.
         */
        override fun getItemCount(): Int {
            if (data != null && requireNotNull(data).isEmpty()) {
                return 0
            } else if(data!= null && requireNotNull(data).size == 1) {
                return 1
            }
            return Int.MAX_VALUE
        }

        fun setAdapterData(data: ArrayList<DySubViewActionBase>) {
            this.data = data
            notifyDataSetChanged()
        }
    }

    /**
     * Looks up the CardView by R.id.card inside the item, so CustomCardHasBgView's layout must
     * contain that id.
     */
    class ItemHolder(item: CustomCardHasBgView): RecyclerView.ViewHolder(item), View.OnClickListener {
        val item:CustomCardHasBgView
        val card: CardView
        init {
            this.item = item
            this.card = this.item.findViewById(R.id.card)
            this.item.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v is CustomCardHasBgView) {

            }
        }
    }

    /**
     * Drops only the pending tick; a smooth scroll already under way still finishes.
     */
    fun stopAutoScroll(){
        autoScrollHandler?.removeMessages(autoScrollMessage)
    }

    inner class AutoScrollHandler(private val recyclerView: RecyclerView, layoutManager: LinearLayoutManager): Handler() {
        override fun handleMessage(msg: Message) {
            // Clearing the queue first collapses duplicate ticks, since startAutoScroll can post a
            // message while one is already pending.
            removeCallbacksAndMessages(null)
            // Skips the step during a drag or settle but still reschedules below, so the loop
            // keeps running.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.smoothScrollToPosition(currentChildrenIndex)
            }
            LogUtil.debugWithTag(logTag, "AutoScrollHandler childrenIndex = $childrenIndex")
            // Each tick queues the next one 3 seconds later, so the loop lasts until
            // stopAutoScroll removes the pending message.
            sendEmptyMessageDelayed(autoScrollMessage, 3000L)
        }
    }

    /**
     * Before setData, childrenCount is 0, so this only creates the handler and posts nothing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * Relies on initDimens having run first, because the sizes and margins here read the fields it
     * fills.
     */
    fun initViews() {
        bannerImage = ThemeImageView(context)
        bannerImage.setImageResource(R.drawable.card_bg)
        bannerImage.adjustViewBounds = true
        // A square of screen width, added before the list and the indicator, so both are drawn
        // over it.
        val imageParams = RelativeLayout.LayoutParams(screenWidth, screenWidth)
        addView(bannerImage, imageParams)

        recyclerView = RecyclerView(context)

        layoutManager = CustomLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        viewAdapter = ItemMsgAdapter(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = viewAdapter
        // The fixed id lets the indicator's ALIGN_BOTTOM rule point at the list.
        recyclerView.id = 100
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = topMargin
        addView(recyclerView, params)

        //指示点
        bannerCircleIndicator = BannerCircleIndicator(context)
        val indicatorLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, recyclerView.id)
        indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        indicatorLayoutParams.bottomMargin = indicatorBottomMargin
        addView(bannerCircleIndicator, indicatorLayoutParams)

    }

    /**
     * Values depend on the screen, so they are read once when the view is built.
     */
    fun initDimens() {
        screenWidth = ScreenUtils.getRealScreenWidth()
        indicatorBottomMargin = resources.getDimension(R.dimen.home_card_top_margin).toInt()
        topMargin = ScreenUtils.dpToPxWithContext(context, 54.toFloat())
        leftMargin = ScreenUtils.dpToPxWithContext(context, 16.toFloat())
        rightMargin = ScreenUtils.dpToPxWithContext(context, 16.toFloat())
        contentWidth = screenWidth - leftMargin - rightMargin
        itemWidth = contentWidth
    }

    fun startAutoScroll() {
        //开启自动滚动
        if (autoScrollHandler == null) {
            autoScrollHandler = AutoScrollHandler(recyclerView, layoutManager)
        }
        // With one child the adapter does not wrap, so there is nothing to cycle to.
        if (childrenCount > 1) {
            //childr大于一个的时候才进行自动滚动
            autoScrollHandler?.sendEmptyMessageDelayed(autoScrollMessage, 3000)
        }
    }

    /**
     * The children are read from infoData only after super.setData has run.
     */
    override fun setData(dynamicViewData: DynamicViewData) {
        super.setData(dynamicViewData)

        // Replaces the default card_bg drawable set in initViews with the module's own picture.
        ImageLoaderHelper.getDefault().loadImageDefault(context, dynamicViewData.view?.pic, bannerImage)
        setChildViewData(infoData?.children)
    }
}
