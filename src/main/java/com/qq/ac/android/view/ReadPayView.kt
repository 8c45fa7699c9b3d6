/*
 * Implements the reader's pay panel: one inflated layout whose parts are shown, hidden and bound
 * according to the state string from ReadPayInfo.checkChapterState(). setData stores the pay info,
 * then either opens the in-panel recharge list or calls updateLayoutByState, which picks one state
 * layout; every layout it can pick starts from hideAllViews and then reveals and binds its own
 * parts. Button taps reach onClick, which either asks TicketAndChapterPayPresent to pay or writes
 * a new layout state and plays hideAnimation; showAnimation's start handler re-runs
 * updateLayoutByState. The presenter reports back through the ITicketAndChapterPay overrides and
 * Midas recharges through IPayCallback, and both report to payView and OnReadPayListener and
 * broadcast the purchase. The inner TicketAdapter and DqItemAdapter draw the ticket pages and
 * recharge options and write the user's choice back into this view's fields.
 */
package com.qq.ac.android.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.MidasPayResponse
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.ReadPayTicketItem
import com.qq.ac.android.bean.TicketExtraInfo
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.DownloadFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.GDTReadPayManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.ReadPayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.midas.MidasPresenter
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.pay.data.ReadPayVolumeInfo
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.utils.NetWorkUtilKt.showNetErrorToast
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * @Description: 阅读页付费弹窗
 *               包含阅读券支付、单章购买页、弹窗的显示消失交互逻辑等
 */
class ReadPayView : RelativeLayout, View.OnClickListener, ITicketAndChapterPay, IPayCallback {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Host callbacks for loading and error display and for reloading pay info. setData assigns it,
     * so every use is null-safe and does nothing before the first setData.
     */
    private var payView: IReadPayView? = null

    /**
     * Created once, by the first showBuyDqLayout. Its null state also marks that the recharge
     * RecyclerView has not yet been given a layout manager, adapter and item decoration.
     */
    private var dqLayoutManager : GridLayoutManager? = null

    /**
     * Pay data for the current chapter, replaced as a whole by setData. Nearly every layout and
     * pay method reads it through safe calls, so a null value turns those reads into nulls or
     * defaults instead of errors.
     */
    private var payInfo: ReadPayInfo? = null

    private var dqAdapter: DqItemAdapter? = null

    /**
     * After onPageSelected it equals the pricePager page (0 coll, 1 borrow). setData resets it to
     * 0 on a chapter change, and setupTicketViews forces 0 when borrowing is not allowed.
     */
    private var currentTicketIndex = 0//当前选中的阅读券类型，0 为收藏券，其他为非收藏券

    /**
     * Toggled by the remember row in onClick and passed as the last argument of every
     * buyChapterWithTicket call in this class.
     */
    private var autoBuyEnabled = false

    var payListener: OnReadPayListener? = null //支付事件监听

    private var isAdMode = false

    /**
     * Time of the previous tap, whether that tap was accepted or dropped. onClick compares against
     * it, so a run of fast taps keeps pushing the lockout forward.
     */
    private var lastClickTime: Long = 0

    /**
     * setData clears it. Taps that leave for an outside page (event, V club join, first-pay
     * recharge) set it, and requestChapterPay only proceeds while it is true.
     */
    private var isShowing = false //付费弹窗是否是显示状态

    /**
     * Set to true only by a successful Midas recharge (result 0). While it is set, setData plays
     * hideAnimation instead of re-laying out in place, and onPayResponse and
     * onTicketPayCountChanged choose their ad report codes; the purchase callbacks clear it.
     */
    private var isAdShowing = false

    /**
     * Built lazily by the first setupTicketViews call; the page-change listener is attached in the
     * same step, so only one listener is ever added.
     */
    private var ticketAdapter: TicketAdapter? = null

    /**
     * Written just before a request and sent by reportPayClick once the result arrives: for
     * example 2 in payWithTicket, 1 in payWithCoin, 5 after a -4002 status and 4 after a reward
     * video. setPayTab also overwrites it.
     */
    private var payType = 1 //付费类型

    /**
     * Written by a ticket-cell tap on page 0 and by setupTicketViews' default. It survives a
     * setData call for the same chapter, so the user's choice is kept across a reload.
     */
    private var collTicketIndex = -1//收藏券的索引，-1代表没有收藏券

    /**
     * Same lifecycle as collTicketIndex, but for the borrow list on page 1.
     */
    private var borrowTicketIndex = -1//非收藏券的索引，-1代表没有非收藏券

    /**
     * Holds a layout state string, not an id: empty, "UN_READ_BUY_TICKET" or "FULL_BUY".
     * updateLayoutByState writes it and later uses it to override the computed state, and setData
     * clears it when the chapter changes.
     */
    private var chapterId = ""

    /**
     * Recharge options from the presenter. An empty list makes startDqPay fetch the options before
     * opening the recharge page. Only the first six are drawn and preselected.
     */
    private var dqTypeList: MutableList<DqPayInfo.DqTypeInfo> = mutableListOf()

    /**
     * Used only as the double-tap window in onClick; the animations set their own 200ms and 500ms
     * durations.
     */
    private val animationDuration = 600L

    /**
     * The sliding panel (layout_main). The animations toggle its visibility, and the head-picture
     * layout methods change its top margin and padding.
     */
    private var payContainer: View? = null

    /**
     * Shared params object of payContainer. The head-picture layouts change topMargin and
     * expandPayContainer changes height on this same object, and each then assigns it back so the
     * change is laid out.
     */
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

    /**
     * The page listener changes leftMargin on this object and assigns it back to tabCursor, so the
     * cursor slides under the tabs while the pager scrolls.
     */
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

    /**
     * The expand and collapse animators drive the recharge tips height through this object,
     * between 0 and 80dp.
     */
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

    var redPacketAnimation: ThemeButton2? = null

    private var eventLayout: View? = null

    private var eventPic: ImageView? = null

    private var headPic: ImageView? = null

    /**
     * Every head-picture layout method sets width and height on this object in place; the new size
     * takes effect at headPic's next layout pass.
     */
    private var headPicParams: RelativeLayout.LayoutParams? = null

    private var headMsg: TextView? = null

    //动画
    var showAnimation: TranslateAnimation? = null

    /**
     * Slides the panel down by its own height over 200ms. Most state changes in onClick write a
     * new layout state and then start this animation.
     */
    private var hideAnimation: TranslateAnimation? = null

    /**
     * Slides the panel up by 1.5 times its height over 500ms, clears isShowing when it starts and
     * hides the container when it ends.
     */
    private var dismissAnimation: TranslateAnimation? = null

    /**
     * Created at the end of the init block with this view as its ITicketAndChapterPay target, so
     * its results come back through the override methods. onDetachedFromWindow and
     * releaseResources call unSubscribe on it.
     */
    private var payPresenter: TicketAndChapterPayPresent? = null

    /**
     * Inflates the panel into this view and caches each child. The alias properties declared
     * further down (layoutPrice, actionButton, layoutAlready and the others) copy these fields at
     * construction, so they must stay declared after this block.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_read_pay, this)
        payContainer = findViewById(R.id.layout_main)
        // The cast throws during construction if layout_main is missing or its params are not
        // RelativeLayout params; tabCursor and headPic below have the same requirement.
        mainLayoutParams = payContainer?.layoutParams as RelativeLayout.LayoutParams
        // The bottom padding keeps the buttons above a visible navigation bar. Every later
        // setPadding call on the container repeats this bottom value and changes only the top.
        payContainer?.setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(getContext()))
        priceLayout = findViewById(R.id.layout_price)
        priceTabLayout = findViewById(R.id.layout_price_tab)
        centerPoint = findViewById(R.id.center_point)
        collTab = findViewById(R.id.coll_tab)
        borrowTab = findViewById(R.id.borrow_tab)
        // The tab label follows the same borrow-duration switch that showPayMessage reads to build
        // its borrow success text.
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

        // Moves from one panel height below the resting place up to it.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        showAnimation?.duration = 200L
        showAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            // The panel slides back in laid out for the state the hide was started for.
            override fun onAnimationStart(animation: Animation?) {
                updateLayoutByState()
                payContainer?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {}
        })
        // Moves from the resting place down by one panel height. When it ends, the container is
        // hidden and ReadPayViewAnimationEndTask is posted with this view.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        hideAnimation?.duration = 200L
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                payContainer?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                payContainer?.visibility = View.GONE
                // Posting defers the task to a later message-queue turn, after this animation
                // callback has returned.
                post(ReadPayViewAnimationEndTask(this@ReadPayView))
            }
        })
        dismissAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f)
        dismissAnimation?.duration = 500L
        dismissAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                isShowing = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                payContainer?.visibility = View.GONE
            }
        })

        // All tappable parts share one listener, and onClick dispatches on the view id.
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
        // Built after every view it may update has been found.
        payPresenter = TicketAndChapterPayPresent(this)
        buyVolumeTipsLayout?.setOnClickListener(this)
        vClubDiscount?.setOnClickListener(this)
        noneVClubDiscount?.setOnClickListener(this)
    }

    /**
     * setData registers it with BroadcastManager on every call, and it is unregistered on detach
     * or in releaseResources. Any login broadcast is forwarded to payListener.onLoginSuccess.
     */
    private var loginStateReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            payListener?.onLoginSuccess()
        }
    }

    /**
     * Returns the first option in list order whose isSelected is true; both the Midas purchase in
     * onClick and the drawn grid depend on that flag.
     */
    private fun getCurrentDqInfo(): DqPayInfo.DqTypeInfo? {
        for (dqInfo in dqTypeList) {
            if (dqInfo.isSelected == true) {
                return dqInfo
            }
        }
        return null
    }

    /**
     * Gives the ticket whose price the ticket pager shows and whose rechargeCoin sizes the
     * recharge; loadPayOptions pays with it.
     */
    private fun getCurrentTicketInfo(): ReadPayTicketItem? {
        var currentTicketInfo: ReadPayTicketItem? = null
        // Returns null when neither a coll nor a borrow ticket index has been set, or when the
        // chosen list has no ticket at its stored index. Otherwise currentTicketIndex 0 reads the
        // coll list and any other value reads the borrow list, each at its own stored index.
        if (collTicketIndex != -1 || borrowTicketIndex != -1) {
            currentTicketInfo = if (currentTicketIndex == 0) {
                //当前选择的是收藏券
                payInfo?.collTicket?.getOrNull(collTicketIndex)
            } else {
                payInfo?.borrowTicket?.getOrNull(borrowTicketIndex)
            }
        }
        return currentTicketInfo
    }

    /**
     * The row appears only when the extra info has a non-empty description. A null info or an
     * empty description hides the row and clears its text; the early return skips that hiding
     * code.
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

    /**
     * Head for V_CLUB_GRAB_TICKETS: a 233x134dp picture, with the panel 100dp from the top and
     * 20dp of top padding.
     */
    fun showGrabTicketsLayout() {
        headPic?.setImageResource(R.drawable.v_club_grab_tickets_pic)
        headPicParams?.width = ScreenUtils.dpToPx(233f)
        headPicParams?.height = ScreenUtils.dpToPx(134f)
        headPic?.layoutParams
        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(100f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.setPadding(0, ScreenUtils.dpToPx(20f), 0, FullScreenUtil.getNavigationBarHeightIfVisible(context))
    }

    /**
     * A pay info whose payType is 6 gets the free-read picture; any other value, or no pay info,
     * gets the regular V club picture.
     */
    fun showVClubLayout() {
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

    private var isGdtAdMode: Boolean = false

    /**
     * Adds 16dp below each recharge option and 8dp on each side, so neighbouring cells in the
     * 3-column grid sit 16dp apart.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = ScreenUtils.dp2px(16f)
            outRect.left = ScreenUtils.dp2px(8f)
            outRect.right = ScreenUtils.dp2px(8f)
        }
    }


    /**
     * These aliases read fields that the init block has already filled. Kotlin runs property
     * initializers and init blocks in textual order, so moving them above the init block would
     * leave them null.
     */
    private var layoutPrice: View? = priceLayout

    private var volumeView: ReadPayVolumeView? = readPayVolume

    /** 单按钮**/
    private var layoutOneBtn: View? = oneBtnLayout

    /** 按钮**/
    private var actionButton: ThemeTextView? = oneBtn

    private var ivAd: ImageView? = adIcon

    private var actionIcon: ImageView? = oneBtnLabel

    private var actionLayout: RelativeLayout? = oneBtnTagLayout

    private var oneBtnText: TextView? = null

    /** 双按钮**/
    private var layoutTwoBtn: View? = twoBtnLayout

    private var discountTagText: TextView? = null

    private var layoutBottomMsg: View? = bottomMsgLayout

    private var layoutAlready: View? = alreadyLayout

    private var payButton: ThemeButton2? = redPacketAnimation

    private var layoutEvent: View? = eventLayout

    /**
     * Same 255x164dp picture size and 144dp top margin as showWaitLayout, but a different picture;
     * showTicketWaitState uses it for the WAIT_AD state.
     */
    fun layoutAdView() {
        headPic?.setImageResource(R.drawable.read_pay_wait_ad_pic)
        headPicParams?.width = ScreenUtils.dp2px(255f)
        headPicParams?.height = ScreenUtils.dp2px(164f)
        headPic?.layoutParams
        mainLayoutParams?.topMargin = ScreenUtils.dp2px(144f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.setPadding(
            0,
            0,
            0,
            FullScreenUtil.getNavigationBarHeightIfVisible(context)
        )
    }

    override fun showPayLoading() {
        payView?.showReadPayError()
    }

    /**
     * Re-runs setData with the fresh info and the listeners already held, so the layout state is
     * computed again for the reloaded data.
     */
    override fun showReadPayInfo(readPayInfo: ReadPayInfo, chapterId: String) {
        payView?.showReadPayError()
        setData(readPayInfo, payListener, payView)
    }

    override fun onPayCountChanged(payCount: Int) {
        payView?.showReadPayError()
        super.onPayCountChanged(payCount)
    }

    /**
     * Same path as showReadPayInfo: new pay info goes through setData with the current listener
     * and host.
     */
    override fun onReadPaySuccess(readPayInfo: ReadPayInfo) {
        payView?.showReadPayError()
        setData(readPayInfo, payListener, payView)
    }

    /**
     * Layout for ALREADY_READ_AD_AND_BUY. The left button starts a reward video (adRemainCount
     * shown, 0 when unknown) and the right moves to ticket purchase. GDTReadPayManager's loading
     * flag is cleared first.
     */
    fun showAdButtons() {
        GDTReadPayManager.setLoading(false)
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.companion.bindFreeAdButton(leftBtn, leftLabel, leftTag, payInfo?.adRemainCount ?: 0)
        ReadPayManager.companion.bindBuyButtonAlt(
            rightBtn,
            rightLabel,
            rightTagLayout,
            payInfo?.isEnoughPay == true
        )
        setDiscountTagMsg(discountTagText)
        rightBtn?.text = "\u4e70\u5238\u7acb\u523b\u770b"
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for ALREADY_READ_BORROW_AND_BUY. The left button borrows through payWithTicket and
     * the right moves to ticket purchase; the tag shows the best coll-ticket discount.
     */
    fun showCollTicketButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.companion.bindGreenBorrowButtonAlt(leftBtn, leftLabel, leftTag)
        ReadPayManager.companion.bindBuyButtonAlt(
            rightBtn,
            rightLabel,
            rightTagLayout,
            payInfo?.isEnoughPay == true
        )
        setDiscountTagMsg(discountTagText)
        rightBtn?.text = "\u4e70\u5238\u6c38\u4e45\u770b"
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for ALREADY_READ_BORROW_AND_COLL. The left button borrows through payWithTicket and
     * the right uses a coll ticket through payWithCoin.
     */
    fun showUseTicketButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.companion.bindGreenBorrowButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.companion.bindPermanentButtonAlt(rightBtn, rightLabel, rightTagLayout)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for ALREADY_READ_BUY, with one button that switches the state to UN_READ_BUY_TICKET
     * and replays the hide animation.
     */
    fun showBuyChapterButton() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showOneButtonLayout()
        ReadPayManager.companion.bindBuyButton(
            actionButton,
            actionIcon,
            actionLayout,
            payInfo?.isEnoughPay == true
        )
        setDiscountTagMsg(oneBtnTag)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for ALREADY_READ_COLL, with one button that uses a coll ticket through payWithCoin.
     */
    fun showUseTicketButton() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showOneButtonLayout()
        ReadPayManager.companion.bindPermanentButton(actionButton, actionIcon, actionLayout)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for ALREADY_READ_WAIT_AND_BUY. The left button reads with wait time through
     * requestChapterPay2 and the right moves to ticket purchase.
     */
    fun showWaitFreeButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.companion.bindWaitButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.companion.bindBuyButtonAlt(
            rightBtn,
            rightLabel,
            rightTagLayout,
            payInfo?.isEnoughPay == true
        )
        setDiscountTagMsg(discountTagText)
        rightBtn?.text = "\u4e70\u5238\u7acb\u523b\u770b"
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for ALREADY_READ_WAIT_AND_COLL. The left button calls requestChapterPay2 and the
     * right uses a coll ticket through payWithCoin.
     */
    fun showLimitFreeButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.companion.bindWaitButtonAlt(leftBtn, leftLabel, leftTag)
        ReadPayManager.companion.bindPermanentButtonAlt(rightBtn, rightLabel, rightTagLayout)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    /**
     * Layout for BACK_PAY. The left button claims giftTicketNum tickets through payWithTicket2 and
     * the right moves to ticket purchase; the back-pay area shows the gift count.
     */
    fun showGiftTicketButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showPayPanel()
        ReadPayManager.companion.bindClaimButton(
            leftBtn,
            leftLabel,
            leftTag,
            rightBtn,
            rightLabel,
            rightTagLayout
        )
        setDiscountTagMsg(discountTagText)
        leftBtn?.text = "\u9886\u5238\u514d\u8d39\u770b3\u5929"
        rightBtn?.text = "\u8d2d\u5238\u6c38\u4e45\u770b"
        backPayTicketCount?.text = (payInfo?.giftTicketNum).toString()
        showBackPayLayout()
        refreshRedPacketView()
    }

    /**
     * Fills the bottom account line from payInfo's dqCount and ydCount; the string template prints
     * null for any value that is null.
     */
    fun updateDqAccountMsg() {
        bottomAccountMsg?.text =
            "\u6211\u7684\uff1a\u70b9\u5238${payInfo?.dqCount}  \u9605\u70b9${payInfo?.ydCount}"
    }

    /**
     * Same line as updateDqAccountMsg, filled from the borrow and coll ticket counts instead.
     */
    fun updateTicketAccountMsg() {
        bottomAccountMsg?.text =
            "\u6211\u7684\uff1a\u501f\u9605\u5238${payInfo?.borrowTicketCount}  \u6c38\u4e45\u5238${payInfo?.collTicketCount}"
    }

    /**
     * The discount row is hidden only when discount is empty and ydTips is an empty, non-null
     * string. With an empty discount the row shows ydTips alone; otherwise it shows discount, a
     * space and ydTips.
     */
    fun updatePriceTips(price: String, discount: String, ydTips: String?) {
        if (discount.isEmpty() && ydTips != null && ydTips.isEmpty()) {
            discountLayout?.visibility = View.GONE
        } else {
            discountLayout?.visibility = View.VISIBLE
            originalPrice?.text = price
            if (discount.isEmpty()) {
                discountTips?.text = ydTips
            } else {
                // Only the discount part is coloured: discount "-20%" with ydTips "save 3" gives
                // "-20% save 3", with characters 0 to 3 in the highlight colour.
                val string = SpannableString("$discount $ydTips")
                string.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.read_pay_volume_select)),
                    0,
                    discount.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                discountTips?.text = string
            }
        }
    }

    /**
     * Opens the in-panel recharge page, with the recharge button, the account line and one option
     * preselected to cover what the user needs.
     */
    fun showBuyDqLayout() {
        hideAllViews()
        resetLayout()
        ReadPayManager.companion.bindRedEmptyButton(actionButton, actionIcon, actionLayout)
        refreshRedPacketView()
        actionButton?.text = "\u786e\u8ba4\u5145\u503c"
        buyDqAccountMsg?.text =
            "\u6211\u7684\uff1a\u70b9\u5238${payInfo?.dqCount}  \u9605\u70b9${payInfo?.ydCount}"
        // The amount to cover is rechargePrice in the FULL_BUY state and the selected ticket's
        // rechargeCoin in every other state; both fall back to 0.
        val rechargePrice = if (payInfo?.checkChapterState() == "FULL_BUY") {
            payInfo?.rechargePrice ?: 0
        } else {
            getCurrentTicketInfo()?.rechargeCoin ?: 0
        }
        // Among the first six options, select the first that covers the price, else the sixth
        var selected = false
        // Edge cases: with counts 100, 300 and 600 and a need of 250 the second option is chosen.
        // If there are fewer than six options and none reaches the need, nothing is selected.
        // Options past the sixth keep their old flags.
        dqTypeList.forEachIndexed { index, info ->
            if (index <= 5) {
                info.isSelected = false
                if (!selected && (rechargePrice <= info.count || index == 5)) {
                    info.isSelected = true
                    selected = true
                }
            }
        }
        // The grid is wired only on the first call; later calls just change the flags and refresh
        // the drawn items.
        if (dqLayoutManager == null) {
            dqLayoutManager = GridLayoutManager(context, 3)
            dqLayoutManager?.orientation = RecyclerView.VERTICAL
            dqAdapter = DqItemAdapter()
            buyDqItemList?.layoutManager = dqLayoutManager
            buyDqItemList?.adapter = dqAdapter
            buyDqItemList?.addItemDecoration(SpaceItemDecoration())
        }
        dqAdapter?.notifyDataSetChanged()
    }

    /**
     * Page 0 of pricePager sends ticket type "2" and page 1 sends "1", with item.count as the
     * number of tickets to use. A null or unaffordable item goes to checkFirstPayGuide, which
     * opens the recharge flow.
     */
    fun payByTicket(item: ReadPayTicketItem?) {
        if (item != null && item.isEnoughPay) {
            payView?.showLoading()
            if (pricePager?.currentItem == 0) {
                payPresenter?.let { presenter ->
                    payInfo?.comicId?.let { presenter.useTicket(it, "2", item.count) }
                }
            } else {
                payPresenter?.let { presenter ->
                    payInfo?.comicId?.let { presenter.useTicket(it, "1", item.count) }
                }
            }
        } else {
            checkFirstPayGuide()
        }
    }

    /**
     * Layout for FULL_BUY: prices from bindReadPayInfo, the wait picture and a two-line head
     * message.
     */
    fun showWholeBookLayout() {
        hideAllViews()
        showNormalLayout()
        ReadPayManager.companion.bindRedEmptyButton(actionButton, actionIcon, actionLayout)
        showWaitLayout()
        bindReadPayInfo()
        val string = SpannableString(
            "\u6574\u672c\u653e\u51fa,\u4e00\u53e3\u6c14\u770b\u5b8c\n" + payInfo?.totalReadTips
        )
        // The fixed first line is 10 characters followed by a newline, so both spans start at
        // index 10 and cover the newline and totalReadTips, which is drawn at 19sp in the theme
        // colour.
        string.setSpan(
            AbsoluteSizeSpan(ScreenUtils.sp2px(19f)),
            10,
            string.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, ThemeColorUtil.getThemeColorRes())),
            10,
            string.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        headMsg?.text = string
        headMsg?.gravity = Gravity.CENTER
        headMsg?.visibility = View.VISIBLE
        refreshRedPacketView()
    }

    /**
     * Layout for NORMAL_LOGIN. The single button leads to login because onClick checks
     * LoginManager before anything else.
     */
    fun showLoginLayout() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showBottomBar()
        ReadPayManager.companion.bindRedEmptyButton(actionButton, actionIcon, actionLayout)
        actionButton?.text = "\u767b\u5f55\u7acb\u523b\u770b"
        showUseTicketLayout()
    }

    /**
     * The volume view is in one of two modes. Buying the volume needs a non-null comicId and sends
     * volumeId. Buying one ticket needs at least one coll ticket and uses the first one with type
     * "2". In neither mode, nothing happens.
     */
    fun payByVolume(info: ReadPayVolumeInfo) {
        if (volumeView?.isBuyVolume() == true) {
            if (info.isEnoughPay) {
                payView?.showLoading()
                payPresenter?.buyVolume(payInfo?.comicId!!, info.volumeId)
            } else {
                checkFirstPayGuide()
            }
        } else if (volumeView?.isBuyOneTicket() == true) {
            val item = payInfo?.collTicket?.get(0)
            if (item != null && item.isEnoughPay) {
                payView?.showLoading()
                payPresenter?.let { presenter ->
                    payInfo?.comicId?.let { presenter.useTicket(it, "2", item.count) }
                }
            } else {
                checkFirstPayGuide()
            }
        }
    }

    /**
     * An affordable price shows the confirm text. Otherwise a first-time payer who has not yet
     * seen the tips gets first_pay_tips, and everyone else gets the recharge prompt.
     */
    fun updateBuyButtonText(isEnoughPay: Boolean) {
        topAccountMsg?.text =
            "\u6211\u7684\uff1a\u70b9\u5238${payInfo?.dqCount}  \u9605\u70b9${payInfo?.ydCount}"
        if (isEnoughPay) {
            actionButton?.text = "\u786e\u8ba4\u8d2d\u4e70"
        } else if (payInfo?.isFirstPay == true && !SharedPreferencesUtil.hasShownFirstPayTips()) {
            actionButton?.text = resources.getString(R.string.first_pay_tips)
        } else {
            actionButton?.text = "\u4f59\u989d\u4e0d\u8db3\uff0c\u53bb\u5145\u503c"
        }
    }

    fun showOneButtonLayout() {
        layoutOneBtn?.visibility = View.VISIBLE
        layoutAlready?.visibility = View.VISIBLE
    }

    fun expandPayContainer() {
        // Animates the container height from 0 to 80dp over 200ms. The params are reassigned on
        // every frame because changing a field alone does not request a new layout. This shares
        // mainLayoutParams with layoutAdView, so the top margin set there is kept.
        val animator = ValueAnimator.ofInt(0, ScreenUtils.dp2px(80f))
        animator.addUpdateListener {
            mainLayoutParams?.height = it.animatedValue as Int
            payContainer?.layoutParams = mainLayoutParams
        }
        animator.duration = 200L
        animator.start()
    }

    fun showTwoButtonLayout() {
        layoutTwoBtn?.visibility = View.VISIBLE
        layoutAlready?.visibility = View.VISIBLE
    }

    /**
     * Binds a ticket in the volume view's one-ticket mode. A null item gives empty prices, a
     * visible discount row with no tips, and the unaffordable button text.
     */
    fun bindTicketItem(item: ReadPayTicketItem?) {
        realPayCount?.text = item?.payDq ?: ""
        updateVipLabel(item?.vDiscountTips ?: "", item?.vPayDq ?: "")
        updatePriceTips(item?.price ?: "", item?.discountTips ?: "", item?.ydTips)
        buyVolumeTipsLayout?.visibility = View.VISIBLE
        updateBuyButtonText(item?.isEnoughPay == true)
    }

    private var layoutPriceTab: View? = priceTabLayout

    private var bottomView: View? = null

    private var arrowImage: ImageView? = null

    private var layoutRemember: View? = rememberLayout

    private var layoutBackPay: View? = backPayLayout

    /**
     * Frame for BACK_PAY: two buttons, the back-pay area, and the bottom row without its account
     * text. The remember row is INVISIBLE, so it still takes up its space.
     */
    fun showPayPanel() {
        layoutBackPay?.visibility = View.VISIBLE
        layoutTwoBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        bottomAccountMsg?.visibility = View.GONE
        layoutRemember?.visibility = View.INVISIBLE
    }

    /**
     * Works like bindTicketItem, but savingTips is the discount and the volume's own isEnoughPay
     * drives the button. The volume view's button-type callback calls it again.
     */
    fun bindVolumeInfo(info: ReadPayVolumeInfo?) {
        realPayCount?.text = info?.payDq ?: ""
        updateVipLabel(info?.vDiscountTips ?: "", info?.vPayDq ?: "")
        updatePriceTips(info?.price ?: "", info?.savingTips ?: "", info?.ydTips)
        buyVolumeTipsLayout?.visibility = View.VISIBLE
        updateBuyButtonText(info?.isEnoughPay ?: false)
    }

    /**
     * A cancelled payment sends the user to the login page.
     */
    override fun onPayCancel() {
        payView?.showReadPayError()
        UIHelper.openLogin(context)
    }

    /**
     * Frame for volume purchase: price area with the volume view, tabs and pager gone, bottom row
     * INVISIBLE, and the volume help link shown.
     */
    fun showVolumeLayout() {
        layoutPrice?.visibility = View.VISIBLE
        volumeView?.visibility = View.VISIBLE
        layoutPriceTab?.visibility = View.GONE
        pricePager?.visibility = View.GONE
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.INVISIBLE
        bottomAccountMsg?.visibility = View.INVISIBLE
        layoutRemember?.visibility = View.GONE
        buyVolumeTipsLayout?.visibility = View.VISIBLE
    }

    /**
     * Binds the FULL_BUY prices straight from payInfo. The discount row appears only when
     * originalPriceTips is non-empty.
     */
    fun bindReadPayInfo() {
        //显示价格
        realPayCount?.text = payInfo?.payPrice ?: ""
        realMoneyCount?.text = payInfo?.deductionTips ?: ""
        realMoneyCount?.setTextType(5)
        val originalPriceTips = payInfo?.originalPriceTips ?: ""
        if (TextUtils.isEmpty(originalPriceTips)){
            discountLayout?.visibility = View.GONE
        }else{
            discountLayout?.visibility = View.VISIBLE
            originalPrice?.text = payInfo?.originalPriceTips ?: ""
            discountTips?.text = payInfo?.savingTips ?: ""
        }

        //显示账户信息
        topAccountMsg?.text = "我的：点券${payInfo?.dqCount}(1元=100点券)  阅点${payInfo?.ydCount}"

        if (payInfo?.isEnoughPay == true){
            actionButton?.text = "确认购买"
        }else if (payInfo?.isFirstPay == true && !SharedPreferencesUtil.isCheckFirstPayState()) {
            actionButton?.text = resources.getString(R.string.first_pay_tips)
        } else {
            actionButton?.text = "余额不足，去充值"
        }
    }

    /**
     * Opens the recharge page with its tips collapsed: arrow at 0 degrees and height 0. onClick
     * checks for that zero height to decide whether the next tap expands or collapses.
     */
    fun resetLayout() {
        buyDqLayout?.visibility = View.VISIBLE
        buyDqArrow?.rotation = 0f
        buyDqTipsParams?.height = 0
        buyDqTipsLayout?.layoutParams = buyDqTipsParams
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.INVISIBLE
        layoutRemember?.visibility = View.GONE
    }

    /**
     * Binds the selected ticket on the coll/borrow pager. The discount is passed as empty, so the
     * row shows only tips and is hidden when tips is empty.
     */
    fun bindTicketItem2(item: ReadPayTicketItem?) {
        realPayCount?.text = item?.payDq ?: ""
        realMoneyCount?.text = item?.payRmb ?: ""
        realMoneyCount?.setTextType(9)
        updateVipLabel(item?.vDiscountTips ?: "", item?.vPayDq ?: "")
        updatePriceTips(item?.price ?: "", "" , item?.tips)
        updateBuyButtonText(item?.isEnoughPay ?: false)
    }

    fun showNormalLayout() {
        layoutPrice?.visibility = View.VISIBLE
        bottomView?.visibility = View.VISIBLE
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.INVISIBLE
        layoutRemember?.visibility = View.GONE
    }

    /**
     * Layout for UN_READ_AD_AND_BUY: the same two buttons as showAdButtons, plus the account line,
     * and the remember row kept INVISIBLE.
     */
    fun showAdTicket() {
        GDTReadPayManager.setLoading(false)
        hideAllViews()
        headMsg?.visibility = View.GONE
        setBottomVisible(false)
        updateDqAccountMsg()

        ReadPayManager.companion.bindFreeAdButton(leftBtn, leftLabel, leftTag, payInfo?.adRemainCount ?: 0)
        ReadPayManager.companion.bindBuyButtonAlt(rightBtn, rightLabel, rightTagLayout,payInfo?.isEnoughPay == true)
        setDiscountTagMsg(discountTagText)
        rightBtn?.text = "买券立刻看"
        showUseAdLayout()
        refreshRedPacketView()
    }

    fun showBottomBar(){
        layoutOneBtn?.visibility = View.VISIBLE
    }

    /**
     * Layout for UN_READ_BORROW_AND_COLL. The left button borrows and the right uses a coll
     * ticket, and the remember row is visible so autoBuyEnabled can be toggled first.
     */
    fun showAdReward() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        setBottomVisible(true)
        updateTicketAccountMsg()
        ReadPayManager.companion.bindGreenBorrowButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.companion.bindPermanentButtonAlt(rightBtn,rightLabel,rightTagLayout)
        showUseTicketLayout()
        refreshRedPacketView()
    }

    fun showChapterPayLayout() {
        layoutPrice?.visibility = View.VISIBLE
        layoutPriceTab?.visibility = View.VISIBLE
        pricePager?.visibility = View.VISIBLE
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.INVISIBLE
        bottomAccountMsg?.visibility = View.INVISIBLE
        layoutRemember?.visibility = View.GONE
    }

    /**
     * UN_READ_BUY_TICKET splits into two pages by isVolumeBuy: the volume page, or the coll/borrow
     * ticket pager.
     */
    fun refreshPayMode() {
        if (payInfo?.isVolumeBuy == true) {
            showVolumeView()
        } else {
            setupTicketViews()
        }
    }

    override fun showPayResult(code: Int, subCode: Int, msg: String) {
        payView?.showReadPayError()
    }

    fun showEmptyState(){
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        layoutRemember?.visibility = View.INVISIBLE
    }

    /**
     * Builds the ticket pager. The borrow tab is shown only when borrowing is allowed, the adapter
     * and page listener are attached once, the selection in both lists is restored or defaulted,
     * and then the pager is moved to the current page and that ticket is bound.
     */
    fun setupTicketViews() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showChapterPayLayout()
        ReadPayManager.companion.bindHiddenButton(actionButton, actionIcon, actionLayout)
        // When borrowing is not allowed, the borrow tab, its icon and the cursor are hidden and
        // page 0 is forced, which matches TicketAdapter reporting a single page.
        if (payInfo?.canUseBorrowTicket() == true) {
            centerPoint?.visibility = View.VISIBLE
            borrowTab?.visibility = View.VISIBLE
            borrowTipIcon?.visibility = View.VISIBLE
            tabCursor?.visibility = View.VISIBLE
            val icon = payInfo?.borrowExtraInfo?.icon
            if (icon != null && icon.isNotEmpty()) {
                ImageLoaderHelper.getDefault().loadImage(context, icon, borrowTipIcon)
            }
        } else {
            centerPoint?.visibility = View.GONE
            borrowTab?.visibility = View.GONE
            borrowTipIcon?.visibility = View.GONE
            tabCursor?.visibility = View.GONE
            currentTicketIndex = 0
        }
        val extraInfos = listOf(payInfo?.collExtraInfo, payInfo?.borrowExtraInfo)

        if (ticketAdapter == null) {
            ticketAdapter = TicketAdapter()
            pricePager?.adapter = ticketAdapter
            pricePager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // The cursor travels 110dp, from 15dp under the coll tab to 125dp under the borrow
                // tab.
                val leftMarginStart = ScreenUtils.dpToPx(15f)
                val leftMarginEnd = ScreenUtils.dpToPx(125f)
                val leftMarginRange = ScreenUtils.dpToPx(110f)

                override fun onPageScrollStateChanged(state: Int) {
                    // do nothing
                }

                // 翻页时让标签下的游标跟随滑动
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Position 1 is the right-hand page, with nothing further to scroll toward, so
                    // the cursor is left where it is.
                    if (position == 1) {
                        return
                    }

                    if (positionOffset < 0.01) {
                        tabCursorParams?.leftMargin = leftMarginStart
                    } else if (positionOffset > 0.99) {
                        tabCursorParams?.leftMargin = leftMarginEnd
                    } else {
                        // Between the ends the margin moves linearly; an offset of 0.5 gives 15dp
                        // plus 55dp, which is 70dp converted to pixels.
                        tabCursorParams?.leftMargin = leftMarginStart + (positionOffset * leftMarginRange).toInt()
                    }
                    tabCursor?.layoutParams = tabCursorParams
                }

                // Keeps currentTicketIndex equal to the page, shows that page's tips, binds the
                // flagged ticket in that list and swaps the two tabs' text types.
                override fun onPageSelected(position: Int) {
                    currentTicketIndex = position
                    setReadPayTips(extraInfos[position])
                    when (currentTicketIndex) {
                        0 -> {
                            payInfo?.collTicket?.let { tickets ->
                                for (ticket in tickets) {
                                    if (ticket?.isSelect == true) {
                                        bindTicketItem2(ticket)
                                        break
                                    }
                                }
                                collTab?.setTextType(5)
                                borrowTab?.setTextType(3)
                            }
                        }
                        else -> {
                            payInfo?.borrowTicket?.let { tickets ->
                                for (ticket in tickets) {
                                    if (ticket?.isSelect == true) {
                                        bindTicketItem2(ticket)
                                        break
                                    }
                                }
                                collTab?.setTextType(3)
                                borrowTab?.setTextType(5)
                            }
                        }
                    }
                }
            })
        }

        // 恢复上次选中的券，没有则默认选中第一张
        if (payInfo?.collTicket != null && payInfo?.collTicket?.size != 0) {
            payInfo?.collTicket?.forEach {
                it.isSelect = false
                // A stored index at or beyond the list size flags no ticket, so
                // getCurrentTicketInfo returns null and the price area is bound empty.
                if (collTicketIndex != -1) {
                    if (payInfo?.collTicket?.indexOf(it) == collTicketIndex) {
                        it.isSelect = true
                    }
                } else {
                    if (payInfo?.collTicket?.indexOf(it) == 0) {
                        collTicketIndex = 0
                        it.isSelect = true
                    }
                }
            }
        }
        if (payInfo?.borrowTicket != null && payInfo?.borrowTicket?.size != 0) {
            payInfo?.borrowTicket?.forEach {
                it.isSelect = false
                if (borrowTicketIndex != -1) {
                    if (payInfo?.borrowTicket?.indexOf(it) == borrowTicketIndex) {
                        it.isSelect = true
                    }
                } else {
                    if (payInfo?.borrowTicket?.indexOf(it) == 0) {
                        borrowTicketIndex = 0
                        it.isSelect = true
                    }
                }
            }
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager re-create its pages,
        // so the cells are re-bound with the new flags.
        ticketAdapter?.notifyDataSetChanged()
        // setCurrentItem fires onPageSelected only when the page actually changes, so the tips and
        // ticket are also bound explicitly just below.
        pricePager?.currentItem = currentTicketIndex
        setReadPayTips(extraInfos[currentTicketIndex])

        bindTicketItem2(getCurrentTicketInfo())
        showUseTicketLayout()
        refreshRedPacketView()
    }

    private var tipsView: TextView? = null

    private var middleMsg: ThemeTextView? = null

    private var middleIcon: ImageView? = null

    private var middleTitle: ThemeTextView? = null

    private var layoutBottom: View? = null

    private var layoutJumpMsg: View? = jumpMsgLayout

    private var bottomTips: TextView? = null

    private var layoutRedPacket: View? = redPacketLayout

    private var layoutExtra: View? = null

    private var bottomIcon: ImageView? = null

    /**
     * Marks a completed purchase: reports area 10, asks the host to reload, replaces
     * ComicChapterManager's entries with this chapter's message, then calls onBuyTicket with 15
     * and onChapterBuy.
     */
    override fun hidePayLoading() {
        reportPayClick(10)
        payView?.showReadPayError()
        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()
        ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "整本购买成功，可永久观看")
        payListener?.onBuyTicket(payInfo?.chapterId ?: "", 15)
        payListener?.onChapterBuy(payInfo?.chapterId ?: "")
        // Each purchase callback ends post-recharge mode, so the next report uses the non-ad
        // codes.
        if (isAdShowing) {
            isAdShowing = false
        }
    }

    fun setBottomVisible(isVisible: Boolean) {
        layoutTwoBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        if (isVisible) {
            layoutRemember?.visibility = View.VISIBLE
        } else {
            layoutRemember?.visibility = View.INVISIBLE
        }
    }

    /**
     * The volume view is given a callback that re-binds the volume prices when its button type
     * changes; selectTicketItem then binds whichever mode it starts in. When the panel comes from
     * the detail page, the current head picture is kept.
     */
    private fun showVolumeView() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showVolumeLayout()
        ReadPayManager.companion.bindHiddenButton(actionButton, actionIcon, actionLayout)
        volumeView?.setData(payInfo?.readPayVolumeInfo, payInfo?.isFromDetailPage == true,
                object : ReadPayVolumeView.OnClickListener {
                    override fun onBtnTypeSelected(btnType: ReadPayVolumeView.BtnType) {
                        bindVolumeInfo(payInfo?.readPayVolumeInfo)
                    }
                })
        selectTicketItem()
        if (payInfo?.isFromDetailPage != true) {
            showVolumeLayout2()
        }
        refreshRedPacketView()
    }

    /**
     * Runs after a ticket has been used. Type "2" is a coll ticket and is reported to the listener
     * as 12; any other type is a borrow ticket, reported as 11. The returned expireTime is stored
     * for downloads.
     */
    override fun showPayMessage(ticketType: String, expireTime: String) {
        payView?.showReadPayError()
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()
        reportPayClick(payType)
        if (ticketType == "2") {
            // The remaining count is the count before the purchase minus one, floored at 0: 3 coll
            // tickets show 2 left, and 0 shows 0.
            val leftNum = (if ((payInfo?.collTicketCount ?: 0) - 1 < 0) (0) else (payInfo?.collTicketCount ?: 0) - 1)
            ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "使用1张永久券|剩余永久券" + leftNum + "张")
            payListener?.onBuyTicket(payInfo?.chapterId ?: "", 12)

        } else {
            val leftNum = (if ((payInfo?.borrowTicketCount ?: 0) - 1 < 0) (0) else (payInfo?.borrowTicketCount ?: 0) - 1)
            val ticketMsg = if (SharedPreferencesUtil.isBorrowTicket7DaysSwitch()) {
                "使用1张借阅券 借阅7天|剩余借阅券" + leftNum + "张"
            } else {
                "使用1张借阅券 借阅3天|剩余借阅券" + leftNum + "张"
            }
            ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, ticketMsg)

            payListener?.onBuyTicket(payInfo?.chapterId ?: "", 11)
        }
        payListener?.onChapterBuy(payInfo?.chapterId ?: "")

        DownloadFacade.setValidTime(payInfo?.comicId, payInfo?.chapterId, expireTime)
        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
        if (isAdShowing) {
            isAdShowing = false
        }
    }

    /**
     * 已购买
     */
    fun showPayedState() {
        layoutAlready?.visibility = View.VISIBLE
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        bottomAccountMsg?.visibility = View.GONE
        layoutRemember?.visibility = View.INVISIBLE
    }

    /**
     * 显示等待阅读页
     */
    fun showWaitState() {
        // Layout for UN_READ_CDING. Its button moves to the borrow/coll choice or to ticket
        // purchase, depending on the coll ticket count.
        hideAllViews()
        showEmptyState()
        updateDqAccountMsg()
        ReadPayManager.companion.bindHiddenButton(actionButton, actionIcon, actionLayout)
        actionButton?.text = "不等了，买阅读券看"
        showWaitLayout()

        val contentWait = "再等" + payInfo?.waitTimeText + "\n可以免费看"
        val span = SpannableString(contentWait)
        // The prefix before waitTimeText is two characters, so the span covers exactly the wait
        // text; a 5-character wait text makes indexes 2 to 7 large and highlighted.
        span.setSpan(AbsoluteSizeSpan(ScreenUtils.spToPx(19f)), 2, 2 + (payInfo?.waitTimeText?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ThemeColorUtil.getHighlightColor())), 2, 2 + (payInfo?.waitTimeText?.length ?: 0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        headMsg?.text = span

        headMsg?.gravity = Gravity.LEFT
        headMsg?.visibility = View.VISIBLE
        refreshRedPacketView()
    }

    /**
     * Shows the server message if there is one, reports 12 after a recharge or 11 otherwise, and
     * calls onBuyTicket with 16 before onChapterBuy and the purchase broadcast.
     */
    override fun onPayResponse(response: BaseResponse) {
        if (!TextUtils.isEmpty(response.msg)) {
            ToastHelper.showCurrentToast(response.msg)
        }
        payView?.showReadPayError()
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()
        payType = if (isAdShowing) 12 else 11
        reportPayClick(payType)
        payListener?.onBuyTicket(payInfo?.chapterId ?: "", 16)
        payListener?.onChapterBuy(payInfo?.chapterId ?: "")
        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
        if (isAdShowing) {
            isAdShowing = false
        }
    }

    /** The whole book is paid for: the pay info reloads and the reader hears the chapter is bought. */
    override fun onBuyFullComicSuccess() {
        payView?.showReadPayError()
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()
        payListener?.onChapterBuy(payInfo?.chapterId ?: "")
        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
    }

    /**
     * Status -4002 adds borrow tickets and immediately borrows the chapter with type "1"; -4001
     * adds coll tickets and buys with type "2" without changing payType. Other codes do nothing.
     * Example: borrowTicketCount 1 with ticketNum 3 becomes 4 before the request.
     */
    override fun onPayStatusChanged(type: Int, ticketNum: Int) {
        if (type == -4002) {
            //购买单章券成功
            payInfo?.borrowTicketCount = (payInfo?.borrowTicketCount ?: 0) + ticketNum
            payType = 5
            val comicId = payInfo?.comicId
            val chapterId = payInfo?.chapterId
            if (comicId != null && chapterId != null) {
                payPresenter?.buyChapterWithTicket(comicId, chapterId, "1", autoBuyEnabled)
            }
        } else if (type == -4001) {
            //购买永久券
            payInfo?.collTicketCount = (payInfo?.collTicketCount ?: 0) + ticketNum
            val comicId = payInfo?.comicId
            val chapterId = payInfo?.chapterId
            if (comicId != null && chapterId != null) {
                payPresenter?.buyChapterWithTicket(comicId, chapterId, "2", autoBuyEnabled)
            }
        }
    }

    /**
     * Shows the V club ad picture only when it has a non-empty pic. The one-button frame and
     * bottom row appear in either case.
     */
    private fun showAdImage() {
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        layoutRemember?.visibility = View.INVISIBLE

        val adPic = payInfo?.vClubAd?.view?.pic
        if (!adPic.isNullOrEmpty()) {
            ImageLoaderHelper.getDefault().loadImage(context, adPic, ivAd)
            ivAd?.visibility = View.VISIBLE
            // With an action present, tapping the ad runs onClick as if buy_one were tapped, which
            // switches to ticket purchase; the tap goes through the same double-tap guard.
            if (payInfo?.vClubAd?.action != null) {
                ivAd?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@ReadPayView.onClick(buyOne)
                    }
                })
            }
        } else {
            ivAd?.visibility = View.GONE
        }
    }

    /**
     * V会状态
     */
    fun showVipState() {
        // Layout for VCLUB_BUY. Its button opens the V club join page, first showing a
        // confirmation dialog when the comic's vClubTransTime is in the future.
        hideAllViews()
        headMsg?.visibility = View.GONE
        showAdImage()
        ReadPayManager.companion.bindVipButton(actionButton, actionIcon, tipsView, payInfo?.tips)
        actionButton?.text = payInfo?.buttonText ?: ""
        bottomAccountMsg?.text = payInfo?.desc ?: "开通V会员免费看"
        showVClubLayout()
        refreshRedPacketView()
    }

    /**
     * 立即登录
     */
    fun showLoginRequired() {
        // Layout for VCLUB_LOGIN. It matches showVipState except for the fallback bottom text; its
        // button leads to login while logged out.
        hideAllViews()
        headMsg?.visibility = View.GONE
        showAdImage()
        ReadPayManager.companion.bindVipButton(actionButton, actionIcon, tipsView, payInfo?.tips)
        actionButton?.text = payInfo?.buttonText ?: ""
        bottomAccountMsg?.text = payInfo?.desc ?: "立即登录"
        showVClubLayout()
        refreshRedPacketView()
    }

    /**
     * 更新底部上下跳转显示
     */
    private fun updateChapterNav() {
        if (payInfo?.isLastChapter == true) {
            layoutJumpMsg?.visibility = View.GONE
            jumpLine?.visibility = View.GONE
        } else {
            layoutJumpMsg?.visibility = View.VISIBLE
            jumpLine?.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a chapter read with wait time: reports area 3, stores the chapter message, calls
     * onBuyTicket with 13 and onChapterBuy, and stores the returned expiry for downloads.
     */
    override fun showPayError(expireTime: String) {
        reportPayClick(3)
        payView?.showReadPayError()
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()

        ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "消耗等待时间免费阅读本话|下一次免费阅读开始等待")
        payListener?.onBuyTicket(payInfo?.chapterId ?: "", 13)

        payListener?.onChapterBuy(payInfo?.chapterId ?: "")

        DownloadFacade.setValidTime(payInfo?.comicId, payInfo?.chapterId, expireTime)

        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
    }

    /**
     * With no options loaded it only requests them, and showDqTypeList calls back here once they
     * arrive. Already in recharge mode, it re-lays out at once; otherwise it sets dqPaying and
     * lets the hide animation carry the switch.
     */
    private fun startDqPay() {
        if (dqTypeList.size == 0) {
            payView?.showLoading()
            payPresenter?.loadDqPayInfo("")
            return
        }
        if (payInfo?.dqPaying == true) {
            updateLayoutByState()
        } else {
            payInfo?.dqPaying = true
            startAnimation(hideAnimation)
        }
    }

    var actionTitle: TextView? = null

    var savedLayoutParams: RelativeLayout.LayoutParams? = null

    /**
     * 显示V会员领取阅读券的状态
     */
    fun showGrabTicketState() {
        // Layout for V_CLUB_GRAB_TICKETS. The one button claims giftTicketNum coll tickets through
        // payWithTicket2.
        this.hideAllViews()
        headMsg?.visibility = GONE
        this.showPayedState()
        ReadPayManager.companion.bindVipButton(actionButton, actionIcon, actionTitle, null)
        this.setDiscountTagMsg(discountTagText)
        backPayTitle?.text = resources.getString(R.string.v_club_grab_tickets_title)
        actionButton?.text = resources.getString(R.string.v_club_grab_tickets_btn_text)
        backPayTicketType?.text = resources.getString(R.string.coll_ticket)
        backPayTips?.text = resources.getString(R.string.v_club_grab_tickets_tips, payInfo?.giftTicketNum)
        backPayTicketCount?.text = payInfo?.giftTicketNum.toString()
        this.showGrabTicketsLayout()
        this.refreshRedPacketView()
    }

    /**
     * While connected, codes -111 and -1104 toast the message (or a default) and reload the pay
     * state behind a loading indicator; -100 only toasts, and any other code toasts buy_is_fail.
     * Offline, only the network toast is shown.
     */
    override fun showTicketPayResult(code: Int, msg: String) {
        payView?.showReadPayError()
        val manager = NetWorkManager.getInstance()
        if (manager.isConnected) {
            when (code) {
                -100 -> ToastHelper.showAlertWhenReady(if (TextUtils.isEmpty(msg)) "作品不存在" else msg)
                -111 -> {
                    ToastHelper.showAlertWhenReady(if (TextUtils.isEmpty(msg)) "购买失败" else msg)
                    this.refreshPayState(true)
                }
                -1104 -> {
                    ToastHelper.showAlertWhenReady(if (TextUtils.isEmpty(msg)) "点券余额不足" else msg)
                    this.refreshPayState(true)
                }
                else -> ToastHelper.showCurrentAlertRes(R.string.buy_is_fail)
            }
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    /**
     * 是否需要检查第一次支付引导
     */
    fun checkFirstPayGuide() {
        // Both branches open the recharge flow. The first-pay branch also records the flag, which
        // stops bindReadPayInfo from showing first_pay_tips again, and sets the button to the
        // recharge prompt.
        if (payInfo?.isFirstPay() == true && !SharedPreferencesUtil.isCheckFirstPayState()) {
            this.startDqPay()
            SharedPreferencesUtil.setCheckFirstPayState(true)
            actionButton?.text = "余额不足，去充值"
        } else {
            this.startDqPay()
        }
    }

    /**
     * V会员和支付标签显示规则 :
     * 1. V会员: 只显示Vip标签(为空则不显示), 不显示支付标签
     * 2. 非V会员: 只显示支付标签(为空则不显示), 不显示Vip标签
     */
    fun updateVipLabel(vipLabel: String, payLabel: String) {
        // Members see only the VIP label and non-members only the pay label; either view is hidden
        // when its label is empty.
        if (payInfo?.isVClub() == true) {
            noneVClubDiscount?.visibility = GONE
            if (TextUtils.isEmpty(vipLabel)) {
                vClubDiscount?.visibility = GONE
            } else {
                vClubDiscount?.visibility = VISIBLE
                vClubDiscount?.text = vipLabel
            }
        } else {
            vClubDiscount?.visibility = GONE
            if (payLabel.isEmpty()) {
                noneVClubDiscount?.visibility = GONE
            } else {
                noneVClubDiscount?.visibility = VISIBLE
                // For example, payLabel "9.9" becomes "9.9", two spaces and a fixed suffix, with
                // characters 0 to 2 in text_color_3.
                val hint = payLabel + "  V会员"
                val str = SpannableString(hint)
                str.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_3)), 0, payLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                noneVClubDiscount?.text = str
            }
        }
    }

    /**
     * Loading the recharge options failed. dqTypeList stays empty, so the next startDqPay asks for
     * them again.
     */
    override fun getDqPayError() {
        ToastHelper.showCurrentAlertRes(R.string.net_error)
        payView?.showReadPayError()
    }

    /**
     * While connected, -111 and -1101 toast the message (or a default) and reload the pay state;
     * other codes toast buy_is_fail.
     */
    override fun showTicketPayError(code: Int, msg: String) {
        payView?.showReadPayError()
        val manager = NetWorkManager.getInstance()
        if (manager.isConnected) {
            when (code) {
                -111 -> {
                    ToastHelper.showAlertWhenReady(if (TextUtils.isEmpty(msg)) "购买失败" else msg)
                    this.refreshPayState(true)
                }
                -1101 -> {
                    ToastHelper.showAlertWhenReady(if (TextUtils.isEmpty(msg)) "阅读券不足" else msg)
                    this.refreshPayState(true)
                }
                else -> ToastHelper.showCurrentAlertRes(R.string.buy_is_fail)
            }
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    /**
     * 已显示且已登录、有网络时，关闭弹层并请求购买当前章节
     */
    fun requestChapterPay() {
        // Does nothing when the panel is not marked showing, the user is logged out, or the device
        // is offline.
        if (isShowing && LoginManager.isLoggedIn()) {
            val manager = NetWorkManager.getInstance()
            if (manager.isConnected) {
                payView?.showLoading()
                payListener?.onDismiss()
                payListener?.onBuyChapter(payInfo?.chapterId.orEmpty())
            }
        }
    }

    /**
     * 阅读券等待状态，引导购买阅读券
     */
    fun showTicketWaitState() {
        // Layout for WAIT_AD. The one button switches to UN_READ_BUY_TICKET.
        this.hideAllViews()
        this.showEmptyState()
        updateDqAccountMsg()
        ReadPayManager.companion.bindHiddenButton(actionButton, actionIcon, actionLayout)
        actionButton?.text = "不等了，买阅读券看"
        this.layoutAdView()
        this.refreshRedPacketView()
    }

    /**
     * Runs after tickets are bought. Type "2" adds to the coll count and "1" to the borrow count;
     * any other type changes neither count but still sends the purchase. Nothing is sent if
     * comicId or chapterId is null.
     */
    override fun onTicketPayCountChanged(ticketType: String, addNum: Int) {
        if (ticketType == "2") {
            payInfo?.collTicketCount = (payInfo?.collTicketCount ?: 0) + addNum
        } else if (ticketType == "1") {
            payInfo?.borrowTicketCount = (payInfo?.borrowTicketCount ?: 0) + addNum
        }
        // 按广告展示状态和券类型记录支付类型
        payType = when {
            // For example, a recharge that has just finished (isAdShowing) with type "1" gives 7,
            // and without it type "2" gives 8.
            isAdShowing -> if (ticketType == "2") 9 else 7
            ticketType == "2" -> 8
            else -> 6
        }
        payPresenter?.let { presenter ->
            payInfo?.comicId?.let { comicId ->
                payInfo?.chapterId?.let { chapterId ->
                    presenter.buyChapterWithTicket(comicId, chapterId, ticketType, autoBuyEnabled)
                }
            }
        }
    }

    // 根据广告、红包、活动状态刷新底部提示区域
    fun refreshRedPacketView() {
        // Priority order is ad mode, then red packet, then event. Only the last branch hides the
        // event area; the state layouts have already hidden both areas through hideAllViews.
        if (isAdMode) {
            layoutRedPacket?.visibility = VISIBLE
        } else if (payInfo?.hasRedPacket() == true) {
            layoutRedPacket?.visibility = VISIBLE
            ImageLoaderHelper.getDefault().loadResource(context, R.drawable.read_pay_hb, redPacketIcon)
            val ssb = SpannableStringBuilder(payInfo?.redPacket?.giveDesc.orEmpty())
            // The whole description first gets the highlight colour, and then the first occurrence
            // of redWord is recoloured on top: giveDesc "get 50 free" with redWord "50" recolours
            // indexes 4 to 6.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ThemeColorUtil.getHighlightColorRes())), 0, payInfo?.redPacket?.giveDesc?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // An empty or null redWord counts as contained at index 0, which gives an empty span.
            if (payInfo?.redPacket?.giveDesc?.contains(payInfo?.redPacket?.redWord.orEmpty()) == true) {
                val startIndex = payInfo?.redPacket?.giveDesc?.indexOf(payInfo?.redPacket?.redWord.orEmpty()) ?: return
                val endIndex = (payInfo?.redPacket?.giveDesc?.indexOf(payInfo?.redPacket?.redWord.orEmpty()) ?: return) + (payInfo?.redPacket?.redWord?.length ?: 0)
                ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ThemeColorUtil.getRedWordColorRes())), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            redPacketMsg?.text = ssb
            payButton?.text = "+${payInfo?.redPacket?.giveAmt}阅点"
        } else if (payInfo?.hasEvent() == true) {
            layoutEvent?.visibility = VISIBLE
            ImageLoaderHelper.getDefault().loadImageWithOptions(context, payInfo?.eventPic, eventPic, true)
            eventPic?.setOnClickListener(this)
            // Reports an exposure each time this branch runs. The casts require the host context
            // to implement IReport.
            BeaconReportUtil.reportOnView(ReportBean().apply {
                reporter = context as IReport
                scene = "popover"
                extraParams = payInfo?.event?.report
                reportInfo = DyToReportUtil.fromViewAction(payInfo?.event?.action)
                status = 1
                tag = (context as IReport).getFromId("popover")
                itemId = payInfo?.chapterId
            })
        } else {
            layoutEvent?.visibility = GONE
        }
    }

    /**
     * One-ticket mode binds the first coll ticket and needs at least one; the other mode binds the
     * volume info.
     */
    fun selectTicketItem() {
        if (volumeView?.isBuyOneTicket() == true) {
            this.bindTicketItem(payInfo?.collTicket?.get(0))
        } else {
            this.bindVolumeInfo(payInfo?.readPayVolumeInfo)
        }
    }

    /**
     * While connected, -1104 and -111 toast and reload the pay state, -1106 only toasts, and other
     * codes toast buy_is_fail.
     */
    override fun showChapterPayStatus(status: Int, msg: String) {
        payView?.showReadPayError()
        val manager = NetWorkManager.getInstance()
        if (manager.isConnected) {
            when (status) {
                -1104 -> {
                    val hintMessage = if (TextUtils.isEmpty(msg)) "点券余额不足" else msg
                    ToastHelper.showAlertWhenReady(hintMessage)
                    this.refreshPayState(true)
                }
                -111 -> {
                    val hintMessage = if (TextUtils.isEmpty(msg)) "购买失败" else msg
                    ToastHelper.showAlertWhenReady(hintMessage)
                    this.refreshPayState(true)
                }
                -1106 -> {
                    val hintMessage = if (TextUtils.isEmpty(msg)) "阅读券购买超额" else msg
                    ToastHelper.showAlertWhenReady(hintMessage)
                }
                else -> ToastHelper.showCurrentAlertRes(R.string.buy_is_fail)
            }
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    /**
     * Same teardown as onDetachedFromWindow: presenter subscriptions and the login receiver.
     */
    fun releaseResources() {
        payPresenter?.unSubscribe()
        loginStateReceiver?.let { BroadcastManager.unregisterReceiver(context, it) }
    }

    private var leftText: TextView? = null

    private var ivRemember: ImageView? = rememberIcon

    /**
     * Only a fully watched video (isComplete) asks the server to unlock. On success, payType
     * becomes 4, the listener gets 14 and the returned valid time is stored. Closing early,
     * onStart and onFail do nothing.
     */
    fun showGdtReward() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            reportPayShow(6)
            GDTReadPayManager.loadRewardVideo(context, object : GDTReadPayManager.IReward {
                override fun onExpose() {}
                override fun onClose(isComplete: Boolean) {
                    if (isComplete) {
                        GDTReadPayManager.startReward(payInfo?.comicId, payInfo?.chapterId, object : GDTReadPayManager.IState {
                            override fun onStart(comicId: String?, chapterId: String?) {
                            }

                            override fun onSuccess(flowResult: BuyChapterResponse, comicId: String?, chapterId: String?, validTime: String?) {
                                payType = 4
                                payView?.refreshPayInfo()
                                ComicChapterManager.getInstance().clearAll()
                                ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "已免费解锁本话，可借阅3天")
                                payListener?.onBuyTicket(payInfo?.chapterId
                                        ?: "", 14)
                                payListener?.onChapterBuy(payInfo?.chapterId ?: "")
                                DownloadFacade.setValidTime(payInfo?.comicId, payInfo?.chapterId, validTime)
                                BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
                            }

                            override fun onFail(comicId: String?, chapterId: String?, extraMsg: Int?) {
                            }

                        })
                    }
                }

                override fun onError(code: Int?) {
                    if (code == 3001) {
                        ToastHelper.showCurrentWarningRes(R.string.net_error)
                    } else {
                        // Error 3001 gets the network toast and any other code a generic warning;
                        // as? passes null when the context is not an Activity.
                        ToastHelper.showWarningToast(context as? Activity, "广告在赶来的路上被劫走啦，请重新点击尝试")
                    }
                }

            })
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //获取动漫点充值列表
    override fun showDqTypeList(itemList: ArrayList<DqPayInfo.DqTypeInfo>) {
        // Keeps a copy of the options and goes back into startDqPay, which now finds a non-empty
        // list and opens the recharge page.
        payView?.showReadPayError()
        dqTypeList = itemList.toMutableList()
        startDqPay()
    }

    /**
     * Used in the FULL_BUY state when the balance is enough; the request needs a non-null comicId.
     */
    fun loadTicketInfo() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            payPresenter?.applyTicket(payInfo?.comicId ?: return)
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //使用券借阅章节：TicketAndChapterPayPresent
    fun payWithTicket() {
        // Sends ticket type "1" and marks payType 2; the result comes back through the presenter
        // callbacks.
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            payType = 2
            payPresenter?.buyChapterWithTicket(payInfo?.comicId ?: return, payInfo?.chapterId
                    ?: return, "1", autoBuyEnabled)
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //错误提示
    override fun showChapterPayError(code: Int, msg: String) {
        payView?.showReadPayError()
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            when (code) {
                -111 -> {
                    ToastHelper.showAlertWhenReady(if (TextUtils.isEmpty(msg)) "购买失败" else msg)
                    refreshPayState(true)
                }
                else -> ToastHelper.showCurrentAlertRes(R.string.buy_is_fail)
            }
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //判断是章节支付还是册支付
    fun loadPayOptions() {
        // A non-null readPayVolumeInfo alone picks the volume path; otherwise the ticket selected
        // on the pager is paid.
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            val volume = payInfo?.readPayVolumeInfo
            if (volume != null) {
                payByVolume(volume)
            } else {
                payByTicket(getCurrentTicketInfo())
            }
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //使用爱币借阅：TicketAndChapterPayPresent
    fun payWithCoin() {
        // Sends ticket type "2" and marks payType 1.
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            payType = 1
            payPresenter?.buyChapterWithTicket(payInfo?.comicId ?: return, payInfo?.chapterId
                    ?: return, "2", autoBuyEnabled)
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    /**
     * Shared first step of every state layout. It leaves headMsg, the remember row, the account
     * text and the tab parts alone, so each layout sets those itself.
     */
    fun hideAllViews() {
        layoutPrice?.visibility = View.GONE
        volumeView?.visibility = View.GONE
        buyDqLayout?.visibility = View.GONE
        layoutOneBtn?.visibility = View.GONE
        layoutTwoBtn?.visibility = View.GONE
        layoutBottomMsg?.visibility = View.GONE
        layoutAlready?.visibility = View.GONE
        layoutBackPay?.visibility = View.GONE
        jumpLine?.visibility = View.GONE
        layoutJumpMsg?.visibility = View.GONE
        layoutRedPacket?.visibility = View.GONE
        layoutEvent?.visibility = View.GONE
        layoutPriceTab?.visibility = View.GONE
        pricePager?.visibility = View.GONE
        bottomView?.visibility = View.GONE
    }

    /**
     * Buys the chapter with no ticket type; the wait-time left buttons use it.
     */
    fun requestChapterPay2() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            payPresenter?.buyChapter(payInfo?.comicId ?: return, payInfo?.chapterId ?: return)
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //高度由80dp收起到0的动画
    //高度由0展开到80dp的动画, the reverse of playExpandAnimation
    fun startHeightAnimation() {
        val valueAnimator = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(80f))
        valueAnimator.addUpdateListener { anim ->
            buyDqTipsParams?.height = anim.animatedValue as Int
            // Assigning the params back makes the changed height take effect on this frame.
            buyDqTipsLayout?.layoutParams = buyDqTipsParams
        }
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    fun playExpandAnimation() {
        // Shrinks the tips area from 80dp to 0; on a 3x density screen that is 240px down to
        // 0 over 200ms.
        val valueAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(80f), 0)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(anim: ValueAnimator) {
                buyDqTipsParams?.height = anim.animatedValue as Int
                buyDqTipsLayout?.layoutParams = buyDqTipsParams
            }
        })
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    /**
     * Only reports an exposure: 3 for the recharge page, 7 for the login states, 9 or 2 for
     * UN_READ_BUY_TICKET (volume or ticket pager) and 1 for everything else. It reads
     * checkChapterState, not the remembered state override.
     */
    fun updatePayState() {
        if (payInfo?.dqPaying == true) {
            reportPayShow(3)
            return
        }
        if (payInfo?.checkChapterState() == "NORMAL_LOGIN" || payInfo?.checkChapterState() == "VCLUB_LOGIN") {
            reportPayShow(7)
            return
        }
        if (payInfo?.checkChapterState() == "UN_READ_BUY_TICKET") {
            if (payInfo?.isVolumeBuy == true) {
                reportPayShow(9)
            } else {
                reportPayShow(2)
            }
            return
        }
        reportPayShow(1)
    }

    private var contentLayout: View? = null

    private var contentLayoutParams: RelativeLayout.LayoutParams? = null

    private var priceTextView: TextView? = null

    private var buyLayout: View? = null

    private var eventImage: ImageView? = null

    private var tipsTextView: TextView? = null

    private var discountTextView: ThemeTextView? = null

    private var jumpMsgTextView: TextView? = null

    override fun onClick(view: View?) {
        // Example of the guard: taps at 0ms and 500ms, and the second is dropped and restarts the
        // window, so a tap at 1000ms is dropped too and the next tap passes only after 1600ms.
        if (System.currentTimeMillis() - lastClickTime <= animationDuration) {
            lastClickTime = System.currentTimeMillis()
            return
        } else {
            lastClickTime = System.currentTimeMillis()
        }
        when (view?.id) {
            R.id.root_view -> setVisibility(View.GONE)
            R.id.layout_remember -> {
                // Only the flag and its icon change here; the flag is sent with the next
                // buyChapterWithTicket call.
                autoBuyEnabled = !autoBuyEnabled
                if (autoBuyEnabled) {
                    ivRemember?.setImageResource(R.drawable.read_pay_remember_select)
                } else {
                    ivRemember?.setImageResource(R.drawable.read_pay_remember_unselect)
                }
            }
            R.id.event_pic -> {
                isShowing = true
                val reportBean = ReportBean()
                // The casts to IReport and Activity require the host context to be both.
                reportBean.withReporter(context as IReport)
                reportBean.withScene("popover")
                reportBean.withReportInfo(DyToReportUtil.fromViewAction(payInfo?.getEvent()?.getAction()))
                reportBean.withStatus(1)
                reportBean.withExtraParams(payInfo?.getEvent()?.getReport())
                reportBean.withTag((context as IReport).getFromId("popover"))
                reportBean.withItemId(payInfo?.getChapterId())
                BeaconReportUtil.reportOnClick(reportBean)
                val jumpAction = DynamicViewBase.toViewJumpAction(payInfo?.getEvent()?.getAction())
                jumpAction.params?.refer = (context as IReport).getReportPageId()
                jumpAction.params?.contextId = (context as IReport).getReportContextId()
                jumpAction.params?.modId = "webview"
                jumpAction.startToJump(context as Activity,
                                payInfo?.getEvent(),
                                (context as IReport).getFromId("popover"))
            }
            R.id.coll_tab -> {
                pricePager?.currentItem = 0
            }
            R.id.borrow_tab -> {
                pricePager?.currentItem = 1
            }

            R.id.one_btn -> {
                // Checks run in order: network, then login, then the recharge page's confirm, and
                // only then the chapter state.
                if (NetWorkManager.getInstance().isNetworkAvailable) {
                    if (!LoginManager.isLoggedIn()) {
                        UIHelper.openLogin(context)
                    } else {
                        // On the recharge page this starts a Midas purchase for the selected
                        // option's count, and the result arrives in onPaySuccess. With nothing
                        // selected, only the click report is sent.
                        if (payInfo?.getDqPaying() == true) {
                            getCurrentDqInfo()?.let {
                                MidasPresenter.create(context as Activity)
                                        .startGamePay(context as Activity, this, it.count.toString(),
                                                "false", null, "app_comic_view")
                            }
                            reportPayClick(4)
                        } else {
                            when (payInfo?.checkChapterState()) {
                                "ALREADY_READ_COLL" -> {
                                    payWithCoin()
                                }
                                "UN_READ_BUY_TICKET" -> {
                                    loadPayOptions()
                                }
                                "ALREADY_READ_BUY" -> {
                                    payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                                    startAnimation(hideAnimation)
                                }
                                "UN_READ_CDING" -> {
                                    // With pay info present, a collTicketCount other than 0 moves
                                    // to UN_READ_BORROW_AND_COLL, and 0 moves to
                                    // UN_READ_BUY_TICKET.
                                    if (payInfo?.getBorrowTicketCount() != null && (payInfo == null || payInfo?.getCollTicketCount() != 0)) {
                                        payInfo?.setLayoutState("UN_READ_BORROW_AND_COLL")
                                    } else {
                                        payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                                    }

                                    startAnimation(hideAnimation)
                                }
                                "V_CLUB_GRAB_TICKETS" -> {
                                    payWithTicket2()
                                }
                                "VCLUB_BUY" -> {
                                    // A future vClubTransTime shows a dialog first. Both of its
                                    // buttons clear loading, and confirm checks the network again
                                    // before opening the join page.
                                    val vClubTransTime = payListener?.comic?.vClubTransTime ?: 0L
                                    if (ComicReaderPayUtil.isFutureTime(vClubTransTime)) {
                                        payView?.showPayDialog()
                                        DialogHelper.showWarmTipsPaidDialog(context as Activity,
                                                vClubTransTime, object : CommonDialog.OnPositiveBtnClickListener {
                                            override fun onClick() {
                                                payView?.hideLoading()
                                                if (NetWorkManager.getInstance().isNetworkAvailable) {
                                                    // Marks the panel as showing so that a later
                                                    // requestChapterPay is allowed through.
                                                    setNeedRefresh(true)
                                                    reportPayClick(8)
                                                    UIHelper.openWeexPage(
                                                        context as Activity,
                                                        null,
                                                        "v_club/join",
                                                        (context as IReport).getUrlParams())
                                                    val clickBean = ReportBean()
                                                    clickBean.withReporter(context as IReport)
                                                    clickBean.withScene("vip_prompt")
                                                    clickBean.withModule("join_vip")
                                                    BeaconReportUtil.reportOnPageClick(clickBean)
                                                } else {
                                                    showNetErrorToast()
                                                }
                                            }
                                        },
                                                object : CommonDialog.OnNegativeBtnClickListener {
                                                    override fun onClick() {
                                                        payView?.hideLoading()
                                                    }
                                                })
                                        val reportBean = ReportBean()
                                        reportBean.withReporter(context as IReport)
                                        reportBean.withScene("vip_prompt")
                                        BeaconReportUtil.reportOnPageMod(reportBean)
                                    } else {
                                        isShowing = true
                                        reportPayClick(8)
                                        UIHelper.openWeexPage(
                                            context as Activity,
                                            null,
                                            "v_club/join",
                                            (context as IReport).getUrlParams("popover"))
                                    }
                                }
                                "WAIT_AD" -> {
                                    payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                                    startAnimation(hideAnimation)
                                }
                                "FULL_BUY" -> {
                                    // A first-time payer who has not yet been guided opens the
                                    // dedicated recharge page once (5 when the chapter was already
                                    // read, else 4). After that, enough balance requests tickets
                                    // and a shortfall opens the in-panel recharge.
                                    if (payInfo?.isFirstPay() == true &&
                                            !SharedPreferencesUtil.isCheckFirstPayState()) {
                                        isShowing = true
                                        UIHelper.openDqPayWithChapter(context as Activity, true, true,
                                                payInfo?.getComicId() ?: "",
                                                payInfo?.getChapterId() ?: "",
                                                if (payInfo?.isAlreadyRead() == true) 5 else 4)
                                        SharedPreferencesUtil.setCheckFirstPayState(true)
                                        actionButton?.text = "\u4f59\u989d\u4e0d\u8db3\uff0c\u53bb\u5145\u503c"
                                    } else {
                                        if (payInfo?.isEnoughPay() == true) {
                                            loadTicketInfo()

                                        } else {
                                            startDqPay()
                                        }
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                } else {
                    ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
                }
            }

            R.id.left_btn -> {
                // Left button by state: borrowing, claiming gift tickets, reading with wait time,
                // or a reward video. States not listed ignore the tap.
                when (payInfo?.checkChapterState()) {
                    "UN_READ_BORROW_AND_COLL", "ALREADY_READ_BORROW_AND_COLL", "ALREADY_READ_BORROW_AND_BUY" -> {
                        payWithTicket()
                    }
                    "BACK_PAY" -> {
                        payWithTicket2()
                    }
                    "ALREADY_READ_WAIT_AND_BUY", "ALREADY_READ_WAIT_AND_COLL" -> {
                        requestChapterPay2()
                    }
                    "ALREADY_READ_AD_AND_BUY", "UN_READ_AD_AND_BUY" -> {
                        showGdtReward()
                    }
                    else -> {
                    }
                }
            }
            R.id.right_btn -> {
                // Right button by state: a coll ticket through payWithCoin, or a switch to
                // UN_READ_BUY_TICKET with the hide animation. States not listed ignore the tap.
                when (payInfo?.checkChapterState()) {
                    "UN_READ_BORROW_AND_COLL", "ALREADY_READ_BORROW_AND_COLL", "ALREADY_READ_WAIT_AND_COLL" -> {
                        payWithCoin()
                    }
                    "BACK_PAY", "ALREADY_READ_WAIT_AND_BUY", "ALREADY_READ_AD_AND_BUY", "UN_READ_AD_AND_BUY", "ALREADY_READ_BORROW_AND_BUY" -> {
                        payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                        startAnimation(hideAnimation)
                    }
                    else -> {
                    }
                }
            }
            R.id.buy_one -> {
                // Every entry to ticket purchase follows the same pattern: write the state, then
                // replay the hide animation.
                payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                startAnimation(hideAnimation)
            }

            R.id.buy_dq_tips_btn_layout -> {
                // A height of 0, which is how resetLayout leaves it, means collapsed, so the tap
                // expands to 80dp and flips the arrow. Because the measured height is read, a
                // collapse still in progress counts as expanded.
                if (buyDqTipsLayout?.height == 0) {
                    startHeightAnimation()
                    buyDqArrow?.rotation = 180f
                } else {
                    playExpandAnimation()
                    buyDqArrow?.rotation = 0f
                }
            }
            R.id.buy_dq_back -> {
                // Leaves recharge mode. The layout is switched before the hide animation starts,
                // so the panel slides out showing the new state.
                payInfo?.setDqPaying(false)
                updateLayoutByState()
                startAnimation(hideAnimation)
            }

            R.id.layout_jump_msg -> {
                // Reloads pay info and hands off through the listener's onBuyChapter with no
                // arguments before dismissing.
                payView?.refreshPayInfo()
                payListener?.onBuyChapter()
                payListener?.onDismiss()
            }
            R.id.layout_buy_volume_tips -> {
                // The help page URL comes from the cache with a fixed anchor appended.
                val tipUrl = CacheFacade.getCacheValue("TOOL_URL") + "&anchor=volume"
                val title = CacheFacade.getCacheValue("TOOL_TITLE")
                UIHelper.openWebPageHideShare(context, tipUrl, title, true)
            }
            R.id.tv_v_club_discount, R.id.tv_none_v_club_discount -> {
                isShowing = true
                // The join page parameter is "volume" for volume purchases and "vicon" otherwise.
                val type = if (payInfo?.isVolumeBuy() == true) "volume" else "vicon"
                UIHelper.openWeexPage(
                        context as Activity,
                        null,
                        "v_club/join",
                        (context as IReport).getUrlParams(type))
                val reportBean = ReportBean()
                reportBean.withReporter(context as IReport)
                reportBean.withScene("popover")
                reportBean.withModule("v_club")
                BeaconReportUtil.reportOnPageClick(reportBean)
            }
            R.id.layout_red_packet -> {
                if (isAdMode) {

                } else {
                    ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
                }
            }
        }
    }

    /**
     * Stops presenter subscriptions and the login receiver whenever the view leaves the window;
     * the next setData registers the receiver again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        payPresenter?.unSubscribe()
        loginStateReceiver?.let { BroadcastManager.unregisterReceiver(context, it) }
    }

    override fun onPayProgressChanged(progress: Int) {
        payView?.showReadPayError()
    }

    /**
     * Claims tickets using errCode and giftTicketNum (0 when null); errCode must be non-null.
     */
    private fun payWithTicket2() {
        if (NetWorkManager.getInstance().isNetworkConnected) {
            payView?.showLoading()
            payInfo?.comicId?.let {
                payPresenter?.applyCoupon(it, payInfo?.errCode!!, payInfo?.giftTicketNum ?: 0)
            }
        } else
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
    }

    /**
     * Reloads by mode: full buy uses loadReadPay, an already-read chapter uses
     * loadReadPayNoTicket, and grab, back-pay or unread uses loadReadPayByType with errCode. Each
     * needs comicId, chapterId and pictureList.
     */
    private fun refreshPayState(isLoading: Boolean) {
        if (isLoading)
            payView?.showLoading()
        if (payInfo?.isFullBuy == true) {//全本购买
            payInfo?.let {
                payPresenter?.loadReadPay(it.comicId ?: return, it.chapterId ?: return, it.pictureList ?: return)
            }
        } else if (payInfo?.isAlreadyRead == true) {//已经阅读状态
            payInfo?.let { it ->
                payPresenter?.loadReadPayNoTicket(it.comicId ?: return, it.chapterId ?: return, it.pictureList ?: return)
            }
        } else if (payInfo?.isVClubGrabTickets == true || payInfo?.isBackPay == true || payInfo?.isAlreadyRead == false) {
            payInfo?.let {
                payPresenter?.loadReadPayByType(it.comicId ?: return, it.chapterId ?: return, it.pictureList ?: return, payInfo?.errCode!!)
            }
        }
    }

    /**
     * Exposure report carrying the page id, the pay info's state numbers (0 when null) and the
     * area code; the context must implement IReport.
     */
    private fun reportPayShow(areaId: Int) {
        BeaconUtil.reportReadPayPopover((context as IReport).reportPageId, payInfo?.comicId, payInfo?.chapterId
                , payInfo?.interceptType ?: 0, payInfo?.readState ?: 0, payInfo?.ticketState ?: 0, payInfo?.adType ?: 0, areaId)
    }

    /**
     * Click report with the same fields as reportPayShow; the callers pass payType or a fixed area
     * code.
     */
    private fun reportPayClick(areaId: Int) {
        BeaconUtil.reportUnlockModel((context as IReport).reportPageId, payInfo?.comicId, payInfo?.chapterId
                , payInfo?.interceptType ?: 0, payInfo?.readState ?: 0, payInfo?.ticketState ?: 0, payInfo?.adType ?: 0, areaId)
    }

    /**
     * 设置付费信息及监听
     */
    fun setData(readPayInfo: ReadPayInfo?, listener: OnReadPayListener?, payView: IReadPayView?) {
        // Null info leaves the panel and every field unchanged.
        if (readPayInfo == null)
            return

        isShowing = false
        payListener = listener
        this.payView = payView

        // A first call or a new chapter resets both ticket indexes, the page and the remembered
        // state. The same chapter keeps them and carries dqPaying over, so an open recharge page
        // survives a reload. Two null chapter ids compare as "" and " ", so they count as a
        // change.
        var oldChapterId = payInfo?.chapterId ?: ""
        if (payInfo == null || oldChapterId != (readPayInfo.chapterId ?: " ")) {
            collTicketIndex = -1
            borrowTicketIndex = -1
            currentTicketIndex = 0
            chapterId = ""
        } else {
            readPayInfo.dqPaying = payInfo?.dqPaying ?: false
        }
        payInfo = readPayInfo

        // Recharge mode empties the option list so startDqPay fetches fresh options.
        if (readPayInfo.dqPaying) {
            dqTypeList.clear()
            startDqPay()
        } else {
            // After a recharge, the hide animation is replayed instead of re-laying out in place.
            if (!isAdShowing) {
                updateLayoutByState()
            } else {
                startAnimation(hideAnimation)
            }
        }
        updatePayState()
        // Registers the login receiver again on every call.
        BroadcastManager.registerUserLogin(context, loginStateReceiver)
    }

    // Shows the text of the lowest discount among the collected tickets
    fun setDiscountTagMsg(mTextView: TextView?) {
        // Only discounts below 1 count, and ties keep the earlier ticket: discounts 0.9, 0.8, 0.8
        // pick the second ticket's text. With none below 1, the view is cleared.
        var msg = ""
        var lowestDiscount = 1f
        payInfo?.collTicket?.let {
            it.forEach {
                if (it.discount < lowestDiscount) {
                    msg = it.discountTextPure ?: ""
                    lowestDiscount = it.discount
                }
            }
        }
        mTextView?.text = msg
    }

    /**
     * Stored on the current pay info, so a null payInfo drops the value; the jump row is then
     * refreshed.
     */
    fun setIsLastChapter(isLastChapter: Boolean) {
        payInfo?.isLastChapter = isLastChapter
        updateChapterNav()
    }

    /**
     * Sets isShowing, which requestChapterPay checks.
     */
    fun setNeedRefresh(isShowing: Boolean) {
        this.isShowing = isShowing
    }

    /**
     * Head for BACK_PAY: a 259x150dp picture, 100dp top margin and 20dp top padding.
     */
    private fun showBackPayLayout() {
        headPic?.setImageResource(R.drawable.back_pay_pic)
        headPicParams?.width = ScreenUtils.dpToPx(259f)
        headPicParams?.height = ScreenUtils.dpToPx(150f)
        headPic?.layoutParams

        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(100f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.apply {
            setPadding(0, ScreenUtils.dpToPx(20f), 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * Shared head for the ALREADY_READ_* button layouts: a 230x125dp picture and 105dp top margin.
     */
    private fun showAlreadyReadLayout() {
        headPic?.setImageResource(R.drawable.read_pay_already_read_pic)
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(125f)
        headPic?.layoutParams

        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(105f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * Head for showAdTicket: the tallest picture (175dp) with the largest top margin (160dp).
     */
    private fun showUseAdLayout() {
        headPic?.setImageResource(R.drawable.read_pay_use_ad_pic)
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(175f)
        headPic?.layoutParams

        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(160f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * Same path as showReadPayInfo: setData with the fresh info.
     */
    override fun showReadPayStatus(readPayInfo: ReadPayInfo, chapterId: String) {
        payView?.showReadPayError()
        setData(readPayInfo, payListener, payView)
    }

    /**
     * Head used by setupTicketViews, showAdReward and showLoginLayout: a 230x133dp picture and
     * 113dp top margin.
     */
    private fun showUseTicketLayout() {
        headPic?.setImageResource(R.drawable.read_pay_use_ticket_pic)
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(133f)
        headPic?.layoutParams

        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(113f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * Head for the volume page when it is not opened from the detail page: a 260x145dp picture and
     * 128dp top margin.
     */
    private fun showVolumeLayout2() {
        headPic?.setImageResource(R.drawable.read_pay_volume_pic)
        headPicParams?.width = ScreenUtils.dpToPx(260f)
        headPicParams?.height = ScreenUtils.dpToPx(145f)
        headPic?.layoutParams

        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(128f)
        payContainer?.layoutParams = mainLayoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * Head used by showWholeBookLayout and showWaitState: a 255x164dp picture and 144dp top
     * margin.
     */
    private fun showWaitLayout() {
        headPic?.setImageResource(R.drawable.read_pay_wait_pic)
        headPicParams?.width = ScreenUtils.dpToPx(255f)
        headPicParams?.height = ScreenUtils.dpToPx(164f)
        headPic?.layoutParams

        mainLayoutParams?.topMargin = ScreenUtils.dpToPx(144f)

        payContainer?.layoutParams = mainLayoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * 根据购买状态更新界面
     */
    private fun updateLayoutByState() {
        // Picks one layout from the computed state, after the remembered state in chapterId may
        // replace it.
        payView?.showReadPayError()
        var state = payInfo?.checkChapterState()
        // The remembered state wins when it is UN_READ_BUY_TICKET, or when it is FULL_BUY and the
        // computed state is anything but UN_READ_BUY_TICKET. For example, computed
        // ALREADY_READ_BUY with remembered FULL_BUY shows the whole-book layout again.
        if ((state == "FULL_BUY" && chapterId == "UN_READ_BUY_TICKET") ||
                (state != "UN_READ_BUY_TICKET" && chapterId == "FULL_BUY") ||
                chapterId == "UN_READ_BUY_TICKET"
        ) {
            payInfo?.layoutState = chapterId
            state = payInfo?.layoutState
        }
        // Recharge mode takes precedence over every chapter state.
        if (payInfo?.dqPaying == true) {
            showBuyDqLayout()
        } else {
            // An unknown state changes nothing, so the panel keeps whatever the previous call
            // drew.
            when (state) {
                "BACK_PAY" -> {
                    showGiftTicketButtons()
                }
                "VCLUB_BUY" -> {
                    showVipState()
                }
                "VCLUB_LOGIN" -> {
                    showLoginRequired()
                }
                "ALREADY_READ_BUY" -> {
                    showBuyChapterButton()
                }
                "ALREADY_READ_WAIT_AND_COLL" -> {
                    showLimitFreeButtons()
                }
                "ALREADY_READ_WAIT_AND_BUY" -> {
                    showWaitFreeButtons()
                }
                "ALREADY_READ_AD_AND_BUY" -> {
                    showAdButtons()
                }
                "ALREADY_READ_BORROW_AND_COLL" -> {
                    showUseTicketButtons()
                }
                "ALREADY_READ_COLL" -> {
                    showUseTicketButton()
                }
                "ALREADY_READ_BORROW_AND_BUY" -> {
                    showCollTicketButtons()
                }
                "UN_READ_BUY_TICKET" -> {
                    refreshPayMode()
                    // Remembered, so later refreshes of the same chapter stay on the purchase
                    // page.
                    chapterId = "UN_READ_BUY_TICKET"
                }
                "UN_READ_CDING" -> {
                    showWaitState()
                }
                "UN_READ_AD_AND_BUY" -> {
                    showAdTicket()
                }
                "UN_READ_BORROW_AND_COLL" -> {
                    showAdReward()
                }
                "FULL_BUY" -> {
                    showWholeBookLayout()
                    // Remembered, so the override above keeps the whole-book layout for this
                    // chapter.
                    chapterId = "FULL_BUY"
                }
                "V_CLUB_GRAB_TICKETS" -> {
                    showGrabTicketState()
                }
                "WAIT_AD" -> {
                    showTicketWaitState()
                }
                "NORMAL_LOGIN" -> {
                    showLoginLayout()
                }
            }
        }
    }

    /**
     * Result 0 leaves recharge mode, sets post-recharge mode, clears the options, reports 5 and
     * notifies the listener; -1 and 2 only notify payView, and any other code is ignored.
     */
    override fun onPaySuccess(midasPayResponse: MidasPayResponse?) {
        when (midasPayResponse?.resultCode) {
            0 -> {
                isAdShowing = true
                payInfo?.dqPaying = false
                payView?.showLoading()
                dqTypeList.clear()
                reportPayShow(5)
                payListener?.onFreeReadStart(payInfo?.chapterId ?: "")
                payListener?.onPaySuccess()
            }
            -1 -> payView?.showReadPayError()
            2 -> payView?.showReadPayError()
        }
    }

    interface IPayListener {
        fun showLoading(isCancelAble: Boolean)
        fun hideLoading()
        fun onPayCancel()
        fun onPayJumpMessageClick(jumpUrl: String)
        fun onPayRedPacketClick()
        fun onPayRememberClick(isRemember: Boolean)
        fun onEventButtonJump(url: String)
    }

    private var mRoot: View? = null

    private var ticketTab: ThemeTextView? = null

    private var dqTypeRv: RecyclerView? = null

    private var dqPayTips: ThemeTextView? = null

    private var payTitle: TextView? = null

    private var mListener: OnReadPayListener? = null

    /**
     * Read-only view of payInfo for the adapters.
     */
    private val readPayInfo: ReadPayInfo? get() = payInfo

    /**
     * Inflates with attachToRoot and wires a different set of ids, including root_view, whose tap
     * hides the whole view, and a 300ms hide animation.
     */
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
        mainLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        payContainer!!.layoutParams = mainLayoutParams

        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        hideAnimation!!.duration = 300
    }

    /**
     * Sets the matching tab's selected state and pages to payType - 1 with a smooth scroll:
     * PAY_TYPE_TICKET goes to page 0 and PAY_TYPE_BUY_ONE to page 1. It also overwrites payType.
     */
    private fun setPayTab(payType: Int) {
        this.payType = payType
        if (payType == PAY_TYPE_TICKET) {
            ticketTab!!.isSelected = true
            borrowTab!!.isSelected = false
            ticketTab!!.refreshDrawableState()
            borrowTab!!.refreshDrawableState()
        } else {
            borrowTab!!.isSelected = true
            ticketTab!!.isSelected = false
            ticketTab!!.refreshDrawableState()
            borrowTab!!.refreshDrawableState()
        }

        // The pager is measured again for the page it is about to show.
        pricePager?.requestLayout()
        // Requires pricePager and both tabs to be non-null.
        pricePager!!.setCurrentItem(payType - 1, true)
    }

    /**
     * At most two pages, coll and borrow, each with four fixed cells bound from its ticket list,
     * so tickets past the fourth are never drawn. Each page is inflated once and reused.
     */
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
            // A second page exists only when borrowing is allowed; setupTicketViews hides the
            // borrow tab under the same test.
            return if (readPayInfo != null && readPayInfo!!.canUseBorrowTicket()) 2 else 1
        }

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
                // The cached page is added back on every instantiation; destroyItem removes it
                // first whenever the pager discards it.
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
            // A null list leaves the cell untouched. An index past the end hides the cell but
            // keeps its space, so three tickets leave the fourth cell INVISIBLE.
            if (ticketList == null) {
                return
            }
            if (index >= ticketList.size) {
                itemView?.visibility = View.INVISIBLE
                return
            }
            itemView?.visibility = View.VISIBLE
            val itemData = ticketList[index]
            // The selected state and whether discountText is empty together choose one of four
            // backgrounds.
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
            countText?.setText("购" + itemData.count + "张")
            discountText?.setText(itemData.discountText)
            itemView?.setOnClickListener(itemOnclickListener(ticketList, itemData))
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Makes every notifyDataSetChanged re-create the pages, so cells pick up the new
            // selection flags.
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Single selection within one list. The visible page decides which index field records the
         * choice; then the pages are redrawn, the prices bound and the per-count tips shown.
         */
        internal inner class itemOnclickListener(private val ticketList: List<ReadPayTicketItem>,
                                                 private val ticketInfo: ReadPayTicketItem) : View.OnClickListener {
            override fun onClick(view: View?) {
                for (info in ticketList) {
                    info.isSelect = false
                }
                ticketInfo.isSelect = true
                if (pricePager != null && pricePager!!.currentItem == 0) {
                    collTicketIndex = ticketList.indexOf(ticketInfo)
                } else {
                    borrowTicketIndex = ticketList.indexOf(ticketInfo)
                }
                notifyDataSetChanged()
                bindTicketItem2(ticketInfo)
                showTicketTips(ticketInfo)
            }
        }
    }

    /**
     * Grid of at most six recharge options from dqTypeList; the selection flags live on the option
     * objects themselves.
     */
    inner class DqItemAdapter : RecyclerView.Adapter<DqItemAdapter.DqItemHolder>() {
        override fun onBindViewHolder(holder: DqItemHolder, position: Int) {
            val info = dqTypeList?.get(position)
            val params = holder.moneyCount?.layoutParams as LinearLayout.LayoutParams
            // Each option must have a non-null isSelected and count, or these !! reads throw.
            if (info?.isSelected!!) {
                if (TextUtils.isEmpty(info?.gift ?: "")) {
                    holder.itemBg?.setImageResource(R.drawable.read_pay_no_discount_bg_press)
                    params.bottomMargin = ScreenUtils.dp2px(0f)
                } else {
                    holder.itemBg?.setImageResource(R.drawable.read_pay_has_discount_bg_press)
                    // Options with a gift line get a 10dp bottom margin on the money text; options
                    // without get 0.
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

        /**
         * For example, eight options draw six and four draw four.
         */
        override fun getItemCount(): Int {
            // 最多显示6项
            return if (dqTypeList?.size!! > 6) 6 else dqTypeList?.size!!
        }

        inner class itemOnclickListener(private val dqTypeList: List<DqPayInfo.DqTypeInfo>,
                                        private val dqInfo: DqPayInfo.DqTypeInfo) : View.OnClickListener {
            /**
             * Clears the flag on every option, including those past the sixth, so getCurrentDqInfo
             * finds only this one.
             */
            override fun onClick(view: View?) {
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

    /**
     * Counts 1, 3, 5, 6, 7 and 8 get a bracketed note whose figure is 20 times the count, so 3
     * gives 60. Any other count hides the tips row.
     */
    private fun showTicketTips(ticketInfo: ReadPayTicketItem) {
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
        if (tips.isNotEmpty()) tips += ")"
        tipsLayout!!.visibility = if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
        readPayTips!!.text = tips
    }

    /**
     * setPayTab turns PAY_TYPE_TICKET into pager page 0 and PAY_TYPE_BUY_ONE into page 1.
     */
    companion object {
        internal const val PAY_STATUS_DISCOUNT_NOMAL = 1
        internal const val PAY_STATUS_DISCOUNT_DOUBLE = 2
        internal const val PAY_TYPE_TICKET = 1  // 系列票支付
        internal const val PAY_TYPE_BUY_ONE = 2 // 单章支付
    }

    /**
     * Host side of the panel. onBuyTicket gets the chapter id and a result code: 11 borrow, 12
     * coll ticket, 13 wait time, 14 reward video, 15 from hidePayLoading and 16 from
     * onPayResponse. Those paths call onChapterBuy after it; onBuyFullComicSuccess calls
     * onChapterBuy alone.
     */
    interface OnReadPayListener {
        fun onBuyTicket(type: String?, ticketIndex: Int)

        fun onChapterBuy(orderId: String?)

        fun onBuyChapter()

        fun onLoginRequired()

        /**
         * Called by requestChapterPay with the current chapter id after onDismiss.
         */
        fun onBuyChapter(chapterIds: String?)

        fun onFreeReadStart(chapterId: String?)

        fun onLoginSuccess()

        fun onDismiss()

        /** A recharge went through (result code 0). */
        fun onPaySuccess() {}

        fun onRetry()

        /**
         * Read in the VCLUB_BUY branch for vClubTransTime, with 0 when it is null.
         */
        val comic: Comic?
    }
}
