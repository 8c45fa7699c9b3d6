package com.qq.ac.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.ReadPayTicketItem
import com.qq.ac.android.bean.TicketExtraInfo
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * @Description: 阅读页付费弹窗
 *               包含阅读券支付、单章购买页、弹窗的显示消失交互逻辑等
 */
class ReadPayView(context: Context) : RelativeLayout(context), View.OnClickListener, ITicketAndChapterPay, IPayCallback {

    private var payView: IReadPayView? = null

    private var dqLayoutManager : GridLayoutManager? = null
    private var payInfo: ReadPayInfo? = null
    private var dqAdapter: DqItemAdapter? = null

    private var currentTicketIndex = 0//当前选中的阅读券类型，0 为收藏券，其他为非收藏券
    private var autoBuyEnabled = false
    private var payListener: OnReadPayListener? = null //支付事件监听
    private var isAdMode = false
    private var lastClickTime: Long = 0
    private var isShowing = false //付费弹窗是否是显示状态
    private var isAdShowing = false
    private var ticketAdapter: TicketAdapter? = null
    private var payType = 1 //付费类型
    private var collTicketIndex = -1//收藏券的索引，-1代表没有收藏券
    private var borrowTicketIndex = -1//非收藏券的索引，-1代表没有非收藏券
    private var chapterId = ""
    private var dqTypeList: MutableList<DqPayInfo.DqTypeInfo> = mutableListOf()
    private val animationDuration = 600L

    private var payContainer: View? = null
    private var mainLayoutParams: RelativeLayout.LayoutParams? = null
    private var priceLayout: View? = null
    private var priceTabLayout: View? = null
    private var centerPoint: View? = null
    private var collTab: ThemeTextView? = null
    private var borrowTab: ThemeTextView? = null
    private var tipsLayout: ViewGroup? = null
    private var readPayTips: TextView? = null
    private var borrowTipIcon: ImageView? = null
    private var tabCursor: View? = null
    private var tabCursorParams: RelativeLayout.LayoutParams? = null
    private var pricePager: ViewPager? = null
    private var readPayVolume: ReadPayVolumeView? = null
    private var vClubDiscount: TextView? = null
    private var noneVClubDiscount: TextView? = null
    private var buyVolumeTipsLayout: View? = null
    private var fullLayout: View? = null
    private var buyOne: ThemeTextView? = null
    private var realPayCount: ThemeTextView? = null
    private var realMoneyCount: ThemeTextView? = null
    private var discountLayout: View? = null
    private var originalPrice: StrikethroughTextView? = null
    private var discountTips: ThemeTextView? = null
    private var topAccountMsg: ThemeTextView? = null
    private var buyDqLayout: View? = null
    private var buyDqBack: ImageView? = null
    private var buyDqItemList: RecyclerView? = null
    private var buyDqAccountMsg: TextView? = null
    private var buyDqTipsBtnLayout: View? = null
    private var buyDqArrow: ImageView? = null
    private var buyDqTipsLayout: View? = null
    private var buyDqTipsParams: RelativeLayout.LayoutParams? = null
    private var oneBtnLayout: View? = null
    private var oneBtn: ThemeTextView? = null
    private var adIcon: ImageView? = null
    private var oneBtnLabel: ImageView? = null
    private var oneBtnTagLayout: RelativeLayout? = null
    private var oneBtnTag: TextView? = null
    private var oneBtnTagForVClub: TextView? = null
    private var twoBtnLayout: View? = null
    private var leftBtn: ThemeTextView? = null
    private var rightBtn: ThemeTextView? = null
    private var leftLabel: ImageView? = null
    private var rightLabel: ImageView? = null
    private var leftTag: ThemeTextView? = null
    private var rightTagLayout: RelativeLayout? = null
    private var rightTag: TextView? = null
    private var bottomMsgLayout: View? = null
    private var bottomAccountMsg: ThemeTextView? = null
    private var rememberLayout: View? = null
    private var rememberIcon: ImageView? = null
    private var alreadyLayout: View? = null
    private var jumpMsgLayout: View? = null
    private var jumpLine: View? = null
    private var backPayLayout: View? = null
    private var backPayTitle: TextView? = null
    private var backPayTips: TextView? = null
    private var backPayTicketType: TextView? = null
    private var backPayTicketCount: TScanTextView? = null
    private var redPacketLayout: View? = null
    private var redPacketIcon: ImageView? = null
    private var redPacketMsg: TextView? = null
    private var redPacketAnimation: ThemeButton2? = null
    private var eventLayout: View? = null
    private var eventPic: ImageView? = null
    private var headPic: ImageView? = null
    private var headPicParams: RelativeLayout.LayoutParams? = null
    private var headMsg: TextView? = null

    //动画
    private var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null
    private var dismissAnimation: TranslateAnimation? = null

    private var payPresenter: TicketAndChapterPayPresent? = null

    init {
        // Attaching to this view as root has to come first; every findViewById below looks up
        // children of this inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_read_pay, this)
        payContainer = findViewById(R.id.layout_main)
        // The layout must give these views RelativeLayout.LayoutParams. A non-nullable cast of
        // anything else, including null, throws during construction.
        mainLayoutParams = payContainer?.layoutParams as RelativeLayout.LayoutParams
        // Bottom padding equals the navigation bar height when the bar is visible, so the buttons
        // stay clear of it. setPadding replaces all four sides, which is why later layout switches
        // pass this same bottom value again.
        payContainer?.setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(getContext()))
        priceLayout = findViewById(R.id.layout_price)
        priceTabLayout = findViewById(R.id.layout_price_tab)
        centerPoint = findViewById(R.id.center_point)
        collTab = findViewById(R.id.coll_tab)
        borrowTab = findViewById(R.id.borrow_tab)
        // The label is picked once from the preference when the view is built. A later change to
        // the switch does not relabel an existing view.
        borrowTab?.text = if (SharedPreferencesUtil.isBorrowTicket7DaysSwitch()) {
            resources.getString(R.string.borrow_ticket_7_days)
        } else {
            resources.getString(R.string.borrow_ticket_3_days)
        }
        tipsLayout = findViewById(R.id.tips_layout)
        readPayTips = findViewById(R.id.read_pay_tips)
        borrowTipIcon = findViewById(R.id.borrow_tip_icon)
        tabCursor = findViewById(R.id.tab_cursor)
        tabCursorParams = tabCursor?.layoutParams as RelativeLayout.LayoutParams
        pricePager = findViewById(R.id.price_pager)
        readPayVolume = findViewById(R.id.read_pay_volume)
        vClubDiscount = findViewById(R.id.tv_v_club_discount)
        noneVClubDiscount = findViewById(R.id.tv_none_v_club_discount)
        buyVolumeTipsLayout = findViewById(R.id.layout_buy_volume_tips)
        fullLayout = findViewById(R.id.layout_full)
        findViewById<ThemeTextView>(R.id.buy_whole)
        buyOne = findViewById(R.id.buy_one)
        realPayCount = findViewById(R.id.real_pay_count)
        realMoneyCount = findViewById(R.id.real_money_count)
        discountLayout = findViewById(R.id.layout_discount)
        originalPrice = findViewById(R.id.original_price)
        discountTips = findViewById(R.id.discount_tips)
        topAccountMsg = findViewById(R.id.top_account_msg)
        buyDqLayout = findViewById(R.id.buy_dq_layout)
        buyDqBack = findViewById(R.id.buy_dq_back)
        buyDqItemList = findViewById(R.id.buy_dq_item_list)
        buyDqAccountMsg = findViewById(R.id.buy_dq_account_msg)
        buyDqTipsBtnLayout = findViewById(R.id.buy_dq_tips_btn_layout)
        findViewById<TextView>(R.id.buy_dq_tips_btn)
        buyDqArrow = findViewById(R.id.buy_dq_arrow)
        buyDqTipsLayout = findViewById(R.id.buy_dq_tips_layout)
        buyDqTipsParams = buyDqTipsLayout?.layoutParams as RelativeLayout.LayoutParams
        oneBtnLayout = findViewById(R.id.layout_one_btn)
        oneBtn = findViewById(R.id.one_btn)
        adIcon = findViewById(R.id.iv_ad)
        oneBtnLabel = findViewById(R.id.one_btn_label)
        oneBtnTagLayout = findViewById(R.id.one_btn_tag_layout)
        oneBtnTag = findViewById(R.id.one_btn_tag)
        oneBtnTagForVClub = findViewById(R.id.one_btn_tag_for_vclub)
        twoBtnLayout = findViewById(R.id.layout_two_btn)
        leftBtn = findViewById(R.id.left_btn)
        rightBtn = findViewById(R.id.right_btn)
        leftLabel = findViewById(R.id.left_label)
        rightLabel = findViewById(R.id.right_label)
        leftTag = findViewById(R.id.left_tag)
        rightTagLayout = findViewById(R.id.right_tag_layout)
        rightTag = findViewById(R.id.right_tag)
        bottomMsgLayout = findViewById(R.id.layout_bottom_msg)
        bottomAccountMsg = findViewById(R.id.bottom_account_msg)
        rememberLayout = findViewById(R.id.layout_remember)
        rememberIcon = findViewById(R.id.iv_remember)
        alreadyLayout = findViewById(R.id.layout_already)
        jumpMsgLayout = findViewById(R.id.layout_jump_msg)
        jumpLine = findViewById(R.id.jump_line)
        findViewById<ThemeTextView>(R.id.jump_msg)
        backPayLayout = findViewById(R.id.layout_back_pay)
        backPayTitle = findViewById(R.id.back_pay_title)
        backPayTips = findViewById(R.id.back_pay_tips)
        backPayTicketType = findViewById(R.id.back_pay_ticket_type)
        backPayTicketCount = findViewById(R.id.back_pay_ticket_count)
        redPacketLayout = findViewById(R.id.layout_red_packet)
        redPacketIcon = findViewById(R.id.red_packet_icon)
        redPacketMsg = findViewById(R.id.red_packet_msg)
        redPacketAnimation = findViewById(R.id.red_packet_animation)
        eventLayout = findViewById(R.id.layout_event)
        eventPic = findViewById(R.id.event_pic)
        headPic = findViewById(R.id.head_pic)
        headPicParams = headPic?.layoutParams as RelativeLayout.LayoutParams
        headMsg = findViewById(R.id.head_msg)

        // Slides in from one full height of its own below to its resting place over 200 ms. The
        // hide animation is the exact reverse.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        showAnimation?.duration = 200L
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        hideAnimation?.duration = 200L
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                // The container is forced visible at the start so it is drawn during the slide
                // even if it was GONE. At the end it is set GONE, because a finished
                // TranslateAnimation leaves the view laid out at its original place.
                payContainer?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                payContainer?.visibility = View.GONE
            }
        })
        dismissAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f)
        dismissAnimation?.duration = 500L
        dismissAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            // isShowing is cleared when the dismiss slide starts, not when it ends. For the whole
            // 500 ms the container is still on screen but the view already reports itself as
            // hidden.
            override fun onAnimationStart(animation: Animation?) {
                isShowing = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                payContainer?.visibility = View.GONE
            }
        })

        rememberLayout?.setOnClickListener(this)
        collTab?.setOnClickListener(this)
        borrowTab?.setOnClickListener(this)
        oneBtn?.setOnClickListener(this)
        leftBtn?.setOnClickListener(this)
        rightBtn?.setOnClickListener(this)
        buyOne?.setOnClickListener(this)
        jumpMsgLayout?.setOnClickListener(this)
        eventPic?.setOnClickListener(this)
        redPacketLayout?.setOnClickListener(this)
        buyDqBack?.setOnClickListener(this)
        buyDqTipsBtnLayout?.setOnClickListener(this)
        // The presenter reports back through this view's ITicketAndChapterPay methods.
        payPresenter = TicketAndChapterPayPresent(this)
        buyVolumeTipsLayout?.setOnClickListener(this)
        vClubDiscount?.setOnClickListener(this)
        noneVClubDiscount?.setOnClickListener(this)
    }

    /**
     * A login broadcast is only forwarded. With no listener set, it is dropped.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            payListener?.onLoginSuccess()
        }
    }

    /**
     * Returns the first entry flagged as selected, or null for an empty list or no selection. The
     * flag is a nullable Boolean, so null counts as not selected.
     */
    private fun getCurrentDqInfo(): DqPayInfo.DqTypeInfo? {
        for (dqInfo in dqTypeList) {
            if (dqInfo.isSelected == true) {
                return dqInfo
            }
        }
        return null
    }

    private fun getCurrentTicketInfo(): ReadPayTicketItem? {
        var currentTicketInfo: ReadPayTicketItem? = null
        // Returns null only when neither a coll nor a borrow ticket index has been set. Otherwise
        // currentTicketIndex 0 reads the coll list and any other value reads the borrow list, each
        // at its own stored index.
        if (collTicketIndex != -1 || borrowTicketIndex != -1) {
            currentTicketInfo = if (currentTicketIndex == 0) {
                //当前选择的是收藏券
                payInfo?.collTicket?.get(collTicketIndex)
            } else {
                payInfo?.borrowTicket?.get(borrowTicketIndex)
            }
        }
        return currentTicketInfo
    }

    /**
     * The tips row is shown only for a non-null tips object with a non-empty description. Every
     * other case hides the row and clears the old text so it does not reappear later.
     */
    private fun setReadPayTips(tips: TicketExtraInfo?) {
        tips?.let {
            if (!TextUtils.isEmpty(it.description)) {
                tipsLayout?.visibility = View.VISIBLE
                readPayTips?.text = it.description
                return
            }
        }
        tipsLayout?.visibility = View.GONE
        readPayTips?.text = null
    }

    fun showGrabTicketsLayout() {
        headPic?.setImageResource(R.drawable.v_club_grab_tickets_pic)
        // The width and height are written into the head picture's own params object, converted
        // from dp by screen density. For example, at density 2, 233 x 134 dp becomes 466 x 268 px.
        headPicParams?.width = ScreenUtils.dpToPx(233f)
        headPicParams?.height = ScreenUtils.dpToPx(134f)
        headPic?.layoutParams
        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(100f)
        // A changed topMargin takes effect only once the params are assigned back, which requests
        // a new layout.
        payContainer?.layoutParams = mainLayoutParams
        // Top padding is 20 dp in this layout and 40 dp in the VClub layout. The bottom keeps the
        // navigation bar inset.
        payContainer?.setPadding(0, ScreenUtils.dpToPx(20f), 0, FullScreenUtil.getNavigationBarHeightIfVisible(context))
    }

    fun showVClubLayout() {
        // The free picture is used only when payInfo exists and its payType is 6. Any other value,
        // or no payInfo yet, gets the regular VClub picture.
        if (payInfo != null && payInfo?.payType == 6) {
            headPic?.setImageResource(R.drawable.read_pay_vclub_free_pic)
        } else {
            headPic?.setImageResource(R.drawable.read_pay_vclub_pic)
        }
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(141f)
        headPic?.layoutParams
        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(95f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.setPadding(0, ScreenUtils.dpToPx(40f), 0, FullScreenUtil.getNavigationBarHeightIfVisible(context))
    }

    companion object

    /**
     * Callbacks for the pay panel's actions. onBuyChapter is overloaded: one form takes no
     * arguments and the other takes a chapterIds string.
     */
    interface OnReadPayListener {
        fun onBuyTicket(type: String?, ticketIndex: Int)

        fun onChapterBuy(orderId: String?)

        fun onBuyChapter()

        fun onLoginRequired()

        fun onBuyChapter(chapterIds: String?)

        fun onFreeReadStart(chapterId: String?)

        fun onLoginSuccess()

        fun onDismiss()

        fun onRetry()

        /**
         * The comic comes from the listener and may be null.
         */
        val comic: Comic?
    }
}
