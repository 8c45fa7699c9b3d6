/*
 * Shows an endlessly looping, horizontally paged card carousel that moves on by one card every 3
 * seconds. The adapter reports Int.MAX_VALUE items and maps each position back into the data with
 * a modulo, and setData starts far from zero so the user can also swipe backwards. A Handler keeps
 * re-posting message 0 and advances only while the scroll state is idle.
 * CustomBannerHomeCardScrollListener writes that state and the settled position through the
 * companion functions. Touches, page visibility and window attach or detach stop and restart the
 * timer.
 */
package com.qq.ac.android.view.uistandard.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.dynamicview.HomeItemCommonView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.fragment.channel.ChannelFragment
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.uistandard.covergrid.CustomCardView

/**
 * 自定义首页卡片（自动轮播）
 */

class CustomBannerHomeCard : HomeItemCommonView, ChannelFragment.OnPageVisibleChangeListener {
    companion object {
        /**
         * Alpha out of 255 applied to each card's background in onBindViewHolder.
         */
        const val CARD_BG_ALPHA = 180

        /**
         * These companion functions give the separate listener classes read and write access to
         * the private fields below.
         */
        fun getCurrentPosition(card: CustomBannerHomeCard): Int {
            return card.currentPosition
        }

        fun getBottomMargin(card: CustomBannerHomeCard): Int {
            return card.bottomMargin
        }

        fun getLeftMargin(card: CustomBannerHomeCard): Int {
            return card.leftMargin
        }

        fun getRightMargin(card: CustomBannerHomeCard): Int {
            return card.rightMargin
        }

        fun getScrollState(card: CustomBannerHomeCard): Int {
            return card.scrollState
        }

        fun getLayoutManager(card: CustomBannerHomeCard): LinearLayoutManager {
            return card.layoutManager
        }

        fun getItemWidth(card: CustomBannerHomeCard): Int {
            return card.itemWidth
        }

        fun getCardWidth(card: CustomBannerHomeCard): Int {
            return card.cardWidth
        }

        fun setCurrentPosition(card: CustomBannerHomeCard, currentPosition: Int) {
            card.currentPosition = currentPosition
        }

        fun setScrollState(card: CustomBannerHomeCard, scrollState: Int) {
            card.scrollState = scrollState
        }

        fun onTouchDown(card: CustomBannerHomeCard) {
            card.stopAutoScroll()
        }

        fun onTouchUp(card: CustomBannerHomeCard) {
            card.startAutoScroll()
        }
    }

    /**
     * Holds the last RecyclerView scroll state from the scroll listener; it starts at 0, which is
     * SCROLL_STATE_IDLE, so the first tick can advance.
     */
    private var scrollState: Int = 0
    private var recyclerView = RecyclerView(context)
    private var layoutManager: LinearLayoutManager = CustomLinearLayoutManager(context)
    private var viewAdapter: ItemMsgAdapter = ItemMsgAdapter(context)
    /**
     * Holds an unwrapped adapter position: with 5 items it starts at 5000, which maps to item 5000
     * % 5 = 0.
     */
    private var currentPosition: Int = 0
    private var snapHelper: PagerSnapHelper? = null
    private var autoScrollHandler: AutoScrollHandler? = null
    private var scrollListener: CustomBannerHomeCardScrollListener = CustomBannerHomeCardScrollListener(this)
    private var touchListener: CustomBannerHomeCardTouchListener = CustomBannerHomeCardTouchListener(this)

    private var cardTopMargin: Int = 0
    private var leftMargin: Int = 0
    private var rightMargin: Int = 0
    private var bottomMargin: Int = 0
    private var cardWidth: Int = 0
    private var itemWidth: Int = 0

    /**
     * Reports only the card at the first visible position, wrapped by modulo: position 5003 with 5
     * items gives item 3 and itemSeq 3. Null or empty infoData throws, is caught, and yields an
     * empty list.
     */
    override fun getExposureChildrenData(): MutableList<DySubViewActionBase> {
        val data = arrayListOf<DySubViewActionBase>()
        try {
            data.add(infoData!![layoutManager.findFirstVisibleItemPosition() % infoData!!.size])
            data[0].itemSeq = layoutManager.findFirstVisibleItemPosition() % infoData!!.size
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return data
    }

    override fun onPageVisibleChanged(visible: Boolean) {
        if (visible) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    /**
     * An empty list collapses the card with goneLayoutParams and skips all carousel setup.
     */
    override fun setData(childrenData: List<DySubViewActionBase>) {
        if (childrenData.size == 0) {
            layoutParams = goneLayoutParams
            return
        }
        super.setData(childrenData)
        viewAdapter.setItems(childrenData as ArrayList<DySubViewActionBase>)
        // Starting at size * 1000 leaves many positions on both sides of item 0; 4 items give
        // position 4000.
        currentPosition = childrenData.size * 1000
        // An offset of 3 * leftMargin centres the item, because itemWidth leaves 6 * leftMargin of
        // the screen width, split evenly on each side.
        layoutManager.scrollToPositionWithOffset(currentPosition, leftMargin * 3)
        // Removing before adding stops repeated setData calls from registering the listener twice.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.setOnTouchListener(touchListener)
        startAutoScroll()
    }

    /**
     * The background is added first, so the RecyclerView added afterwards draws on top of it.
     */
    private fun initViews() {
        val background = ThemeImageView(context)
        background.setImageResource(R.drawable.card_bg)
        background.adjustViewBounds = true
        addView(background, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))

        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = viewAdapter

        // PagerSnapHelper settles each scroll or fling on a single item.
        snapHelper = PagerSnapHelper()
        snapHelper?.attachToRecyclerView(recyclerView)

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomMargin = cardTopMargin
        layoutParams.topMargin = cardTopMargin
        addView(recyclerView, layoutParams)
    }

    /**
     * Runs before initViews, which reads cardTopMargin; the adapter also reads cardWidth. Example:
     * a 1080 px screen at 3x density gives 30 px margins, itemWidth 900 and cardWidth 840.
     */
    private fun initDimens() {
        cardTopMargin = resources.getDimension(R.dimen.home_card_top_margin).toInt()
        leftMargin = ScreenUtils.dpToPxWithContext(context, 10f)
        rightMargin = ScreenUtils.dpToPxWithContext(context, 10f)
        bottomMargin = ScreenUtils.dpToPxWithContext(context, 15f)
        val screenWidth = ScreenUtils.getRealScreenWidth()
        itemWidth = screenWidth - leftMargin * 6
        cardWidth = itemWidth - leftMargin - rightMargin
    }

    /**
     * Creates the handler lazily, then clears any pending message, so repeated starts leave
     * exactly one pending tick.
     */
    private fun startAutoScroll() {
        if (autoScrollHandler == null) {
            autoScrollHandler = AutoScrollHandler(recyclerView, layoutManager)
        }
        stopAutoScroll()
        autoScrollHandler?.sendEmptyMessageDelayed(0, 3000L)
    }

    private fun stopAutoScroll() {
        autoScrollHandler?.removeMessages(0)
    }

    /**
     * Each message schedules the next one, so the loop runs until stopAutoScroll removes message
     * 0. A tick that arrives mid-scroll skips the advance but still reschedules.
     */
    private inner class AutoScrollHandler(val recyclerView: RecyclerView, manager: LinearLayoutManager) : Handler() {
        override fun handleMessage(msg: Message) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // The scroll listener overwrites currentPosition with the first fully visible
                // position once this smooth scroll settles.
                currentPosition++
                recyclerView.smoothScrollToPosition(currentPosition)
            }
            sendEmptyMessageDelayed(0, 3000L)
        }
    }

    private inner class ItemMsgAdapter(private val context: Context) : RecyclerView.Adapter<ItemHolder>() {
        private var data: ArrayList<DySubViewActionBase>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val customCardView = CustomCardView(context)
            customCardView.setWidth(cardWidth)
            return ItemHolder(customCardView)
        }

        /**
         * Any non-empty list reports Int.MAX_VALUE items, which makes the carousel appear endless.
         */
        override fun getItemCount(): Int {
            return if ((data?.size ?: 0) == 0) {
                0
            } else {
                Int.MAX_VALUE
            }
        }

        /**
         * position % size turns the huge adapter position into an index into the real data.
         */
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val cardData = data?.let {
                it[position % it.size]
            }

            cardData?.let {
                holder.customCardView.setMsg(it.view?.pic ?: "", it.view?.title, it.view?.description, it.view?.tags)
                holder.customCardView.tag = it
                // The inner CardView gets cardWidth plus side margins, while the outer item gets
                // itemWidth. As a result, itemWidth = cardWidth + leftMargin + rightMargin.
                val params = RelativeLayout.LayoutParams(getCardWidth(this@CustomBannerHomeCard), RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.leftMargin = getLeftMargin(this@CustomBannerHomeCard)
                params.rightMargin = getRightMargin(this@CustomBannerHomeCard)
                params.bottomMargin = getBottomMargin(this@CustomBannerHomeCard)
                holder.card.layoutParams = params
                // mutate() keeps this alpha change from reaching other drawables loaded from the
                // same resource.
                val background: Drawable = holder.card.background.mutate()
                background.alpha = CARD_BG_ALPHA
                val customParams = RecyclerView.LayoutParams(getItemWidth(this@CustomBannerHomeCard), RecyclerView.LayoutParams.WRAP_CONTENT)
                customParams.width = getItemWidth(this@CustomBannerHomeCard)
                holder.customCardView.layoutParams = customParams
                // This replaces the listener that ItemHolder set on the same view in its init
                // block.
                holder.customCardView.setOnClickListener(ItemClickListener(this@CustomBannerHomeCard.clickListener, it))
            }
        }

        /**
         * Keeps the caller's list by reference and rebinds all items.
         */
        fun setItems(viewAdapterData: ArrayList<DySubViewActionBase>) {
            this.data = viewAdapterData
            notifyDataSetChanged()
        }
    }

    private class ItemHolder(item: CustomCardView) : RecyclerView.ViewHolder(item), View.OnClickListener {
        val customCardView: CustomCardView = item
        /**
         * Looks up the view with id R.id.card inside the item, whose layout params and background
         * alpha onBindViewHolder sets.
         */
        val card: CardView = item.findViewById(R.id.card)

        init {
            customCardView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v is CustomCardView) {
            }
        }
    }

    /**
     * Both constructors must call initDimens before initViews.
     */
    constructor(context: Context) : super(context) {
        initDimens()
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDimens()
        initViews()
    }
}
