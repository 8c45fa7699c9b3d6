package com.qq.ac.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * Bottom pay panel for the reader. It is the view for TicketAndChapterPayPresent, receives pay
 * results through IPayCallback, and routes the clicks of its own child views to onClick.
 */
class ReadPayView : RelativeLayout, View.OnClickListener,
        ITicketAndChapterPay, IPayCallback {
    /**
     * Callbacks to the host screen for loading state, cancel, and jumps that this panel cannot
     * handle by itself.
     */
    interface IPayListener {
        fun showLoading(isCancelAble: Boolean)
        fun hideLoading()
        fun onPayCancel()
        fun onPayJumpMessageClick(jumpUrl: String)
        fun onPayRedPacketClick()
        fun onPayRememberClick(isRemember: Boolean)
        fun onEventButtonJump(url: String)
    }

    companion object

    private val animationDuration = 600L
    private var payContainer: View?
    private var layoutParams: RelativeLayout.LayoutParams?
    private var layoutPrice: View? = null
    private var layoutPriceTab: View? = null
    private var centerPoint: View? = null
    private var collTab: ThemeTextView? = null
    private var borrowTab: ThemeTextView? = null
    private var tipsLayout: ViewGroup? = null
    private var readPayTips: TextView? = null
    private var borrowTipIcon: ImageView? = null
    private var tabCursor: View? = null
    private var tabCursorParams: RelativeLayout.LayoutParams? = null
    private var pricePager: ViewPager? = null
    private var volumeView: ReadPayVolumeView? = null
    private var vClubDiscount: TextView? = null
    private var noneVClubDiscount: TextView? = null
    private var buyVolumeTipsLayout: View? = null
    private var bottomView: View? = null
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
    private var arrowImage: ImageView? = null
    private var buyDqTipsLayout: View? = null
    private var buyDqTipsLayoutParams: RelativeLayout.LayoutParams? = null
    private var layoutOneBtn: View? = null
    private var actionButton: ThemeTextView? = null
    private var ivAd: ImageView? = null
    private var actionIcon: ImageView? = null
    private var actionLayout: RelativeLayout? = null
    private var oneBtnTag: TextView? = null
    private var oneBtnTagForVClub: TextView? = null
    private var layoutTwoBtn: View? = null
    private var leftBtn: ThemeTextView? = null
    private var rightBtn: ThemeTextView? = null
    private var leftLabel: ImageView? = null
    private var rightLabel: ImageView? = null
    private var leftTag: ThemeTextView? = null
    private var rightTagLayout: RelativeLayout? = null
    private var discountTagText: TextView? = null
    private var layoutBottomMsg: View? = null
    private var bottomAccountMsg: ThemeTextView? = null
    private var layoutRemember: View? = null
    private var ivRemember: ImageView? = null
    private var layoutAlready: View? = null
    private var layoutJumpMsg: View? = null
    private var jumpLine: View? = null
    private var layoutBackPay: View? = null
    private var backPayTitle: TextView? = null
    private var backPayTips: TextView? = null
    private var backPayTicketType: TextView? = null
    private var backPayTicketCount: TScanTextView? = null
    private var layoutRedPacket: View? = null
    private var redPacketIcon: ImageView? = null
    private var redPacketMsg: TextView? = null
    private var redPacketAnimation: ThemeButton2? = null
    private var layoutEvent: View? = null
    private var eventPic: ImageView? = null
    private var headPic: ImageView? = null
    private var headPicParams: RelativeLayout.LayoutParams? = null
    private var headMsg: TextView? = null
    private var showAnimation: TranslateAnimation?
    private var hideAnimation: TranslateAnimation?
    private var dismissAnimation: TranslateAnimation?
    private var payPresenter: TicketAndChapterPayPresent?
    private var loginStateReceiver: LoginStateReceiver?

    // Finds the panel's views, sets up their layout parameters, click listeners and slide
    // animations, and creates the pay presenter and the login state receiver.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this as the root attaches the layout's children to this view, so every
        // findViewById below searches inside the inflated pay layout.
        LayoutInflater.from(context).inflate(R.layout.layout_read_pay, this)
        payContainer = findViewById(R.id.layout_main)
        // This cast needs layout_main to exist and sit in a RelativeLayout. A missing view gives
        // null params, and any other parent type gives another params class; either way the cast
        // throws.
        layoutParams = payContainer?.layoutParams as RelativeLayout.LayoutParams
        // Bottom padding equal to the navigation bar height, when the bar is visible, keeps the
        // buttons above the bar. With no visible bar the padding is 0.
        payContainer?.setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(context))
        layoutPrice = findViewById(R.id.layout_price)
        layoutPriceTab = findViewById(R.id.layout_price_tab)
        centerPoint = findViewById(R.id.center_point)
        collTab = findViewById(R.id.coll_tab)
        borrowTab = findViewById(R.id.borrow_tab)
        // The tab label follows the 7-day borrow switch and falls back to the 3-day text.
        borrowTab?.text = if (SharedPreferencesUtil.isBorrowTicket7DaysSwitch()) resources.getString(R.string.borrow_ticket_7_days) else resources.getString(R.string.borrow_ticket_3_days)
        tipsLayout = findViewById(R.id.tips_layout)
        readPayTips = findViewById(R.id.read_pay_tips)
        borrowTipIcon = findViewById(R.id.borrow_tip_icon)
        tabCursor = findViewById(R.id.tab_cursor)
        // Same rule as layout_main: tab_cursor must have RelativeLayout params or this cast
        // throws. The params are kept so the cursor can be repositioned later.
        tabCursorParams = tabCursor?.layoutParams as RelativeLayout.LayoutParams
        pricePager = findViewById(R.id.price_pager)
        volumeView = findViewById(R.id.read_pay_volume)
        vClubDiscount = findViewById(R.id.tv_v_club_discount)
        noneVClubDiscount = findViewById(R.id.tv_none_v_club_discount)
        buyVolumeTipsLayout = findViewById(R.id.layout_buy_volume_tips)
        bottomView = findViewById(R.id.layout_full)
        val buyWhole: ThemeTextView? = findViewById(R.id.buy_whole)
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
        val buyDqTipsBtn: TextView? = findViewById(R.id.buy_dq_tips_btn)
        arrowImage = findViewById(R.id.buy_dq_arrow)
        buyDqTipsLayout = findViewById(R.id.buy_dq_tips_layout)
        // Kept so the tips layout can be moved. The cast requires RelativeLayout params.
        buyDqTipsLayoutParams = buyDqTipsLayout?.layoutParams as RelativeLayout.LayoutParams
        layoutOneBtn = findViewById(R.id.layout_one_btn)
        actionButton = findViewById(R.id.one_btn)
        ivAd = findViewById(R.id.iv_ad)
        actionIcon = findViewById(R.id.one_btn_label)
        actionLayout = findViewById(R.id.one_btn_tag_layout)
        oneBtnTag = findViewById(R.id.one_btn_tag)
        oneBtnTagForVClub = findViewById(R.id.one_btn_tag_for_vclub)
        layoutTwoBtn = findViewById(R.id.layout_two_btn)
        leftBtn = findViewById(R.id.left_btn)
        rightBtn = findViewById(R.id.right_btn)
        leftLabel = findViewById(R.id.left_label)
        rightLabel = findViewById(R.id.right_label)
        leftTag = findViewById(R.id.left_tag)
        rightTagLayout = findViewById(R.id.right_tag_layout)
        discountTagText = findViewById(R.id.right_tag)
        layoutBottomMsg = findViewById(R.id.layout_bottom_msg)
        bottomAccountMsg = findViewById(R.id.bottom_account_msg)
        layoutRemember = findViewById(R.id.layout_remember)
        ivRemember = findViewById(R.id.iv_remember)
        layoutAlready = findViewById(R.id.layout_already)
        layoutJumpMsg = findViewById(R.id.layout_jump_msg)
        jumpLine = findViewById(R.id.jump_line)
        val jumpMsg: ThemeTextView? = findViewById(R.id.jump_msg)
        layoutBackPay = findViewById(R.id.layout_back_pay)
        backPayTitle = findViewById(R.id.back_pay_title)
        backPayTips = findViewById(R.id.back_pay_tips)
        backPayTicketType = findViewById(R.id.back_pay_ticket_type)
        backPayTicketCount = findViewById(R.id.back_pay_ticket_count)
        layoutRedPacket = findViewById(R.id.layout_red_packet)
        redPacketIcon = findViewById(R.id.red_packet_icon)
        redPacketMsg = findViewById(R.id.red_packet_msg)
        redPacketAnimation = findViewById(R.id.red_packet_animation)

        layoutEvent = findViewById(R.id.layout_event)
        eventPic = findViewById(R.id.event_pic)
        headPic = findViewById(R.id.head_pic)
        // Kept so the head picture can be resized or moved. The cast requires RelativeLayout
        // params.
        headPicParams = headPic?.layoutParams as RelativeLayout.LayoutParams
        headMsg = findViewById(R.id.head_msg)

        // The arguments are fromX, toX, fromY, toY, each as a fraction of this view's own size. Y
        // goes from 1 to 0, so the panel rises from one full height below into place.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f,  Animation.RELATIVE_TO_SELF,
                0f)
        showAnimation?.duration = 200
        // Y goes from 0 to 1, so the panel slides down by its own height.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f)
        hideAnimation?.duration = 200
        hideAnimation?.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // This hides the whole ReadPayView, not only payContainer. The panel stays visible
                // for the 200 ms slide and is gone only afterwards.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // Y goes from 0 to -1.5, so the panel moves upward by one and a half of its heights. With
        // a 400 px panel it ends 600 px above its start.
        dismissAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1.5f)
        dismissAnimation?.duration = 500
        dismissAnimation?.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Cancel is reported only when the 500 ms dismiss slide finishes, not when it
                // starts. If no listener is set, nothing is reported.
                iPayListener?.onPayCancel()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        // Every one of these views shares this class's onClick, which tells them apart by view.
        layoutRemember?.setOnClickListener(this)
        collTab?.setOnClickListener(this)
        borrowTab?.setOnClickListener(this)
        actionButton?.setOnClickListener(this)
        leftBtn?.setOnClickListener(this)
        rightBtn?.setOnClickListener(this)
        buyOne?.setOnClickListener(this)
        layoutJumpMsg?.setOnClickListener(this)
        eventPic?.setOnClickListener(this)
        layoutRedPacket?.setOnClickListener(this)
        buyDqBack?.setOnClickListener(this)
        buyDqTipsBtnLayout?.setOnClickListener(this)

        // The presenter gets this view as its ITicketAndChapterPay. It is created after the views
        // are found, so its callbacks can reach them.
        payPresenter = TicketAndChapterPayPresent(this)
        buyVolumeTipsLayout?.setOnClickListener(this)
        vClubDiscount?.setOnClickListener(this)
        noneVClubDiscount?.setOnClickListener(this)
        // The receiver is handed this view so it can react to login state changes on the panel.
        loginStateReceiver = LoginStateReceiver(this)
    }
}
