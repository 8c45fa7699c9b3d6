package com.qq.ac.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.ReadPayTicketItem
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.ThemeTextView

class ReadPayView : RelativeLayout, View.OnClickListener, ITicketAndChapterPay, IPayCallback {
    private var dqLayoutManager: GridLayoutManager? = null
    private var dqAdapter: DqItemAdapter? = null
    private var dqTypeList: List<DqPayInfo.DqTypeInfo>? = null
    /**
     * Index of the selected item in the series-ticket list, set by a click while page 0 is
     * showing.
     */
    private var collTicketIndex = 0
    /**
     * Index of the selected item in the borrow-ticket list, set by a click on any other page.
     */
    private var borrowTicketIndex = 0

    companion object {
        internal const val PAY_STATUS_DISCOUNT_NOMAL = 1
        internal const val PAY_STATUS_DISCOUNT_DOUBLE = 2
        /**
         * Also maps to pager page 0 through payType - 1.
         */
        internal const val PAY_TYPE_TICKET = 1  // 系列票支付
        internal const val PAY_TYPE_BUY_ONE = 2 // 单章支付
    }

    internal var payType = PAY_TYPE_TICKET
    private var mRoot: View? = null
    private var payContainer: View? = null
    private var layoutParams:RelativeLayout.LayoutParams?=null
    private var pricePager: ViewPager? = null
    private var layoutPrice: View? = null
    private var layoutPriceTab: View? = null
    private var ticketTab: ThemeTextView? = null
    private var borrowTab: ThemeTextView? = null
    private var tipsLayout: ViewGroup? = null
    private var readPayTips: TextView? = null
    private var borrowTipIcon: ImageView? = null
    private var bottomView: View? = null
    private var buyOne: ThemeTextView? = null
    private var realPayCount: ThemeTextView? = null
    private var discountTips: ThemeTextView? = null
    private var actionButton: ThemeTextView? = null
    private var dqTypeRv: RecyclerView? = null
    private var dqPayTips: ThemeTextView? = null
    private var ticketAdapter: TicketAdapter? = null

    private var payTitle: TextView? = null


    private var hideAnimation: TranslateAnimation? = null

    /**
     * Forwards any received broadcast as a login success; it does nothing while no listener is
     * set.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mListener?.onLoginSuccess()
        }
    }

    private var mListener: OnReadPayListener? = null
    private var readPayInfo: ReadPayInfo? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_read_pay, this, true)
        mRoot = findViewById(R.id.root_view)
        payTitle = findViewById(R.id.pay_title)
        payContainer = findViewById(R.id.pay_container)
        ticketTab = findViewById(R.id.pay_ticket_tab)
        borrowTab = findViewById(R.id.pay_borrow_tab)
        tipsLayout = findViewById(R.id.tips_layout)
        readPayTips = findViewById(R.id.read_pay_tips)
        borrowTipIcon = findViewById(R.id.borrow_tip_icon)
        ticketTab!!.setOnClickListener(this)
        borrowTab!!.setOnClickListener(this)
        //支付按钮
        buyOne = findViewById(R.id.buy_one)
        realPayCount = findViewById(R.id.real_pay_count)
        discountTips = findViewById(R.id.pay_discount_tips)
        actionButton = findViewById(R.id.action_button)
        actionButton!!.setOnClickListener(this)
        buyOne!!.setOnClickListener(this)


        setPayTab(PAY_TYPE_TICKET)
        mRoot!!.setOnClickListener(this)
        // Fills the whole RelativeLayout with the pay container.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        payContainer!!.layoutParams = layoutParams

        // Slides the view down by its own full height over 300ms, ending fully below where it
        // started.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        hideAnimation!!.duration = 300
    }

    private fun setPayTab(payType: Int) {
        this.payType = payType
        if (payType == PAY_TYPE_TICKET) {
            // Only one tab is checked; both tabs refresh their drawables after each change so the
            // other one drops its checked look.
            ticketTab!!.isChecked = true
            borrowTab!!.isChecked = false
            ticketTab!!.setDrawableStateChange()
            borrowTab!!.setDrawableStateChange()
        } else {
            borrowTab!!.isChecked = true
            ticketTab!!.isChecked = false
            ticketTab!!.setDrawableStateChange()
            borrowTab!!.setDrawableStateChange()
        }

        adjustScrollHeight()
        // The pager page is payType - 1, so PAY_TYPE_TICKET (1) shows page 0, the series-ticket
        // page, and the value 2 shows page 1, the borrow page.
        pricePager!!.setCurrentItem(payType - 1, true)
    }

    inner class TicketAdapter: PagerAdapter() {
        private var collPage: View? = null
        var borrowPage: View? = null
        var collFirstItem: View? = null
        var collFirstBg: ImageView? = null
        var collFirstCount: ThemeTextView? = null
        var collFirstDiscount: ThemeTextView? = null
        var collSecondItem: View? = null
        var collSecondBg: ImageView? = null
        var collSecondCount: ThemeTextView? = null
        var collSecondDiscount: ThemeTextView? = null
        var collThirdItem: View? = null
        var collThirdBg: ImageView? = null
        var collThirdCount: ThemeTextView? = null
        var collThirdDiscount: ThemeTextView? = null
        var collForthItem: View? = null
        var collForthBg: ImageView? = null
        var collForthCount: ThemeTextView? = null
        var collForthDiscount: ThemeTextView? = null
        var borrowFirstItem: View? = null
        var borrowFirstBg: ImageView? = null
        var borrowFirstCount: ThemeTextView? = null
        var borrowFirstDiscount: ThemeTextView? = null
        var borrowSecondItem: View? = null
        var borrowSecondBg: ImageView? = null
        var borrowSecondCount: ThemeTextView? = null
        var borrowSecondDiscount: ThemeTextView? = null
        var borrowThirdItem: View? = null
        var borrowThirdBg: ImageView? = null
        var borrowThirdCount: ThemeTextView? = null
        var borrowThirdDiscount: ThemeTextView? = null
        var borrowForthItem: View? = null
        var borrowForthBg: ImageView? = null
        var borrowForthCount: ThemeTextView? = null
        var borrowForthDiscount: ThemeTextView? = null

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // The borrow page (position 1) exists only when readPayInfo allows borrow tickets;
            // with no readPayInfo there is only the series-ticket page.
            return if (readPayInfo != null && readPayInfo!!.canUseBorrowTicket()) 2 else 1
        }

        /**
         * Each page view is inflated once and cached, then rebound and re-added on every
         * instantiation; destroyItem only detaches it from the container, so the same view can be
         * added again.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (position == 0) {
                if (collPage == null) {
                    collPage = LayoutInflater.from(context).inflate(R.layout.layout_read_pay_ticket_layout, null)
                    collFirstItem = collPage?.findViewById(R.id.first_item)
                    collFirstBg = collFirstItem?.findViewById(R.id.item_bg)
                    collFirstCount = collFirstItem?.findViewById(R.id.count)
                    collFirstDiscount = collFirstItem?.findViewById(R.id.discount)
                    collSecondItem = collPage?.findViewById(R.id.second_item)
                    collSecondBg = collSecondItem?.findViewById(R.id.item_bg)
                    collSecondCount = collSecondItem?.findViewById(R.id.count)
                    collSecondDiscount = collSecondItem?.findViewById(R.id.discount)
                    collThirdItem = collPage?.findViewById(R.id.third_item)
                    collThirdBg = collThirdItem?.findViewById(R.id.item_bg)
                    collThirdCount = collThirdItem?.findViewById(R.id.count)
                    collThirdDiscount = collThirdItem?.findViewById(R.id.discount)
                    collForthItem = collPage?.findViewById(R.id.forth_item)
                    collForthBg = collForthItem?.findViewById(R.id.item_bg)
                    collForthCount = collForthItem?.findViewById(R.id.count)
                    collForthDiscount = collForthItem?.findViewById(R.id.discount)
                }
                bindTicketItem(readPayInfo?.getCollTicket(), 0, collFirstItem, collFirstBg, collFirstCount, collFirstDiscount)
                bindTicketItem(readPayInfo?.getCollTicket(), 1, collSecondItem, collSecondBg, collSecondCount, collSecondDiscount)
                bindTicketItem(readPayInfo?.getCollTicket(), 2, collThirdItem, collThirdBg, collThirdCount, collThirdDiscount)
                bindTicketItem(readPayInfo?.getCollTicket(), 3, collForthItem, collForthBg, collForthCount, collForthDiscount)
                container.addView(collPage)
                return collPage?:View(context)
            } else if (position == 1) {
                if (borrowPage == null) {
                    borrowPage = LayoutInflater.from(context).inflate(R.layout.layout_read_pay_ticket_layout, null)

                    borrowFirstItem = borrowPage?.findViewById(R.id.first_item)
                    borrowFirstBg = borrowFirstItem?.findViewById(R.id.item_bg)
                    borrowFirstCount = borrowFirstItem?.findViewById(R.id.count)
                    borrowFirstDiscount = borrowFirstItem?.findViewById(R.id.discount)
                    borrowSecondItem = borrowPage?.findViewById(R.id.second_item)
                    borrowSecondBg = borrowSecondItem?.findViewById(R.id.item_bg)
                    borrowSecondCount = borrowSecondItem?.findViewById(R.id.count)
                    borrowSecondDiscount = borrowSecondItem?.findViewById(R.id.discount)
                    borrowThirdItem = borrowPage?.findViewById(R.id.third_item)
                    borrowThirdBg = borrowThirdItem?.findViewById(R.id.item_bg)
                    borrowThirdCount = borrowThirdItem?.findViewById(R.id.count)
                    borrowThirdDiscount = borrowThirdItem?.findViewById(R.id.discount)
                    borrowForthItem = borrowPage?.findViewById(R.id.forth_item)
                    borrowForthBg = borrowForthItem?.findViewById(R.id.item_bg)
                    borrowForthCount = borrowForthItem?.findViewById(R.id.count)
                    borrowForthDiscount = borrowForthItem?.findViewById(R.id.discount)
                }
                bindTicketItem(readPayInfo?.getBorrowTicket(), 0, borrowFirstItem, borrowFirstBg, borrowFirstCount, borrowFirstDiscount)
                bindTicketItem(readPayInfo?.getBorrowTicket(), 1, borrowSecondItem, borrowSecondBg, borrowSecondCount, borrowSecondDiscount)
                bindTicketItem(readPayInfo?.getBorrowTicket(), 2, borrowThirdItem, borrowThirdBg, borrowThirdCount, borrowThirdDiscount)
                bindTicketItem(readPayInfo?.getBorrowTicket(), 3, borrowForthItem, borrowForthBg, borrowForthCount, borrowForthDiscount)
                container.addView(borrowPage)
                return borrowPage?:View(context)
            }

            return View(context)
        }

        /**
         * 显示票item信息
         */
        fun bindTicketItem(ticketList: List<ReadPayTicketItem>?, index: Int, itemView: View?,
                           bgImage: ImageView?, countText: ThemeTextView?, discountText: ThemeTextView?) {
            // With no list the slot is left exactly as it was, visibility included.
            if (ticketList == null) {
                return
            }
            // Slots beyond the list are made INVISIBLE rather than GONE, so they keep their space
            // and the remaining tickets stay where they are.
            if (index >= ticketList.size) {
                itemView?.visibility = View.INVISIBLE
                return
            }
            itemView?.visibility = View.VISIBLE
            val itemData = ticketList[index]
            // Selected items use the pressed background and text type 9, others the normal
            // background and type 3; the background with a discount area is chosen only when
            // discountText is not empty.
            if (itemData.isSelect) {
                if (TextUtils.isEmpty(itemData.discountText)) {
                    bgImage?.setImageResource(R.drawable.read_pay_no_discount_bg_press)
                } else {
                    bgImage?.setImageResource(R.drawable.read_pay_has_discount_bg_press)
                }
                countText?.setTextType(9)
            } else {
                if (TextUtils.isEmpty(itemData.discountText)) {
                    bgImage?.setImageResource(R.drawable.read_pay_no_discount_bg_normal)
                } else {
                    bgImage?.setImageResource(R.drawable.read_pay_has_discount_bg_normal)
                }
                countText?.setTextType(3)
            }
            // For example, a count of 5 shows "购5张".
            countText?.setText("购" + itemData.count + "张")
            discountText?.setText(itemData.discountText)
            // The listener keeps the list and the item, so a click after a rebind acts on
            // whichever list was bound last.
            itemView?.setOnClickListener(itemOnclickListener(ticketList, itemData))
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
         * page, which is how a new selection gets rebound onto the cached page views.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        internal inner class itemOnclickListener(private val ticketList: List<ReadPayTicketItem>,
                                                 private val ticketInfo: ReadPayTicketItem) : View.OnClickListener {
            override fun onClick(view: View?) {
                // Clearing every item first keeps at most one ticket selected in the list.
                for (info in ticketList) {
                    info.isSelect = false
                }
                ticketInfo.isSelect = true
                // The index goes to the series-ticket slot only when the pager is on page 0; any
                // other page, or no pager, records it as the borrow index.
                if (pricePager != null && pricePager!!.currentItem == 0) {
                    // indexOf matches by equality, so with two equal items the first one's index
                    // is stored.
                    collTicketIndex = ticketList.indexOf(ticketInfo)
                } else {
                    borrowTicketIndex = ticketList.indexOf(ticketInfo)
                }
                notifyDataSetChanged()
                showTicketTips(ticketInfo)
            }
        }
    }

    inner class DqItemAdapter : RecyclerView.Adapter<DqItemAdapter.DqItemHolder>() {
        override fun onBindViewHolder(holder: DqItemHolder, position: Int) {
            val info = dqTypeList?.get(position)
            // The cast requires money_count to sit directly inside a LinearLayout in the item
            // layout.
            val params = holder.moneyCount?.layoutParams as LinearLayout.LayoutParams
            // dqTypeList must be set before binding; a null list or element makes the !! throw.
            if (info?.isSelected!!) {
                if (TextUtils.isEmpty(info?.gift ?: "")) {
                    holder.itemBg?.setImageResource(R.drawable.read_pay_no_discount_bg_press)
                    params.bottomMargin = ScreenUtils.dp2px(0f)
                } else {
                    holder.itemBg?.setImageResource(R.drawable.read_pay_has_discount_bg_press)
                    // A gift line takes space under the price, so the price is lifted by 10dp;
                    // without a gift its margin goes back to 0 because holders are reused.
                    params.bottomMargin = ScreenUtils.dp2px(10f)
                }
                holder.dqCount?.setTextType(9)
                holder.moneyCount?.setTextType(9)
            } else {
                if (TextUtils.isEmpty(info?.gift ?: "")) {
                    holder.itemBg?.setImageResource(R.drawable.read_pay_no_discount_bg_normal)
                    params.bottomMargin = ScreenUtils.dp2px(0f)
                } else {
                    holder.itemBg?.setImageResource(R.drawable.read_pay_has_discount_bg_normal)
                    params.bottomMargin = ScreenUtils.dp2px(10f)
                }
                holder.dqCount?.setTextType(3)
                holder.moneyCount?.setTextType(3)
            }
            holder.dqCount?.text = "${info?.count!!}点券"
            holder.moneyCount?.text = "(${info?.price}元)"
            holder.giftMsg?.text = info?.gift ?: ""
            holder.itemView?.setOnClickListener(itemOnclickListener(dqTypeList!!, info!!))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DqItemHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_read_pay_dq_item, null)
            return DqItemHolder(view)
        }

        override fun getItemCount(): Int {
            // 最多显示6项
            return if (dqTypeList?.size!! > 6) 6 else dqTypeList?.size!!
        }

        inner class itemOnclickListener(private val dqTypeList: List<DqPayInfo.DqTypeInfo>,
                                        private val dqInfo: DqPayInfo.DqTypeInfo) : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only one point-ticket option stays selected; the rebind moves the pressed
                // background.
                for (info in dqTypeList) {
                    info.isSelected = false
                }
                dqInfo.isSelected = true
                notifyDataSetChanged()
            }
        }

        inner class DqItemHolder(item: View) : RecyclerView.ViewHolder(item) {
            val itemBg: ImageView? = item.findViewById(R.id.item_bg)
            val dqCount: ThemeTextView? = item.findViewById(R.id.dq_count)
            val moneyCount: ThemeTextView? = item.findViewById(R.id.money_count)
            val giftMsg: ThemeTextView? = item.findViewById(R.id.gift_msg)
        }
    }

    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each item gets 8dp on both sides, so neighbouring columns end up 16dp apart, plus
            // 16dp below every row.
            outRect.bottom = ScreenUtils.dp2px(16f)
            outRect.left = ScreenUtils.dp2px(8f)
            outRect.right = ScreenUtils.dp2px(8f)
        }
    }

    private fun showTicketTips(ticketInfo: ReadPayTicketItem) {
        // The amount shown is 20 per ticket, e.g. count 3 gives "(折合老豆60(1折))" and count 8 gives
        // "(折合老豆160)".
        var tips = "(折合老豆"
        when(ticketInfo.count) {
            1 -> tips += "20"
            3 -> tips += "60(1折)"
            5 -> tips += "100(1折)"
            6 -> tips += "120(8.3折)"
            7 -> tips += "140(8.5折)"
            8 -> tips += "160"
            else -> tips = ""
        }
        tips += ")"
        tipsLayout!!.visibility = if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
        readPayTips!!.text = tips
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A tap on the root area, outside what the pay container handles, hides the whole view
            // with GONE.
            R.id.root_view -> setVisibility(View.GONE)
        }
    }

    interface OnReadPayListener {
        /**
         * 系列票支付
         */
        fun onBuyTicket(ticketType: String, count: Int)

        /**
         * 免费阅读
         */
        fun onFreeReadStart(chapterId: String)

        /**
         * 当期购买
         */
        fun onBuyChapter()

        /**
         * 当期购买
         */
        fun onBuyChapter(chapterId: String)

        /**
         * 登录
         */
        fun onLoginRequired()

        /**
         * 登录成功
         */
        fun onLoginSuccess()

        /**
         * 重试
         */
        fun onRetry()

        /**
         * 购买章节后
         */
        fun onChapterBuy(chapterId: String)

        /**
         * 关闭弹层
         */
        fun onDismiss()

        /**
         * 获取漫画对象
         */
        fun getComic(): Comic?
    }

}
