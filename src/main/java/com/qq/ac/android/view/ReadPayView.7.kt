package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.midas.MidasPresenter
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.showNetErrorToast
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * Pay panel shown over the reader. It routes taps on its tabs and buttons according to the chapter
 * state that payInfo reports.
 */
class ReadPayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener, ITicketAndChapterPay, IPayCallback {

    private var payView: IReadPayView? = null
    private var payInfo: ReadPayInfo? = null
    private var autoBuyEnabled = false
    private var payListener: OnReadPayListener? = null
    private var payType: Int = 1

    private var isShowing = false
    private var isAdMode = false

    // Minimum interval between two handled clicks
    private val animationDuration: Long

    private var contentLayout: View? = null
    private var contentLayoutParams: RelativeLayout.LayoutParams? = null
    private var layoutPrice: View? = null
    private var layoutPriceTab: View? = null
    private var centerPoint: View? = null
    private var collTab: ThemeTextView? = null
    private var borrowTab: ThemeTextView? = null
    private var priceTextView: TextView? = null
    private var pricePager: ViewPager? = null
    private var buyLayout: View? = null
    private var buyDqLayout: View? = null
    private var eventImage: ImageView? = null
    private var arrowImage: ImageView? = null
    private var buyDqTipsLayout: View? = null
    private var actionButton: ThemeTextView? = null
    private var tipsTextView: TextView? = null
    private var discountTextView: ThemeTextView? = null
    private var layoutRemember: View? = null

    private var ivRemember: ImageView? = null

    private var layoutRedPacket: View? = null
    private var layoutJumpMsg: View? = null
    private var jumpMsgTextView: TextView? = null
    private var discountLayout: View? = null

    private var hideAnimation: TranslateAnimation? = null

    private var lastClickTime: Long = 0

    /**
     * Callbacks to the reader for pay, borrow, coll and ad outcomes. getComic supplies the club
     * transition time read on click.
     */
    interface OnReadPayListener {
        fun onPaySuccess()

        fun onBuyChapter()

        fun onChapterBought(chapterId: String)

        fun onBorrowSuccess(chapterId: String)

        fun onCollSuccess(chapterId: String)

        fun getComic(): Comic?

        fun onDismiss()

        fun onLoginSuccess()

        fun onAdClose()

        fun onPayResult(info: String, code: Int)
    }

    override fun onClick(view: View?) {
        // A click within animationDuration of the previous one is dropped. The timestamp is
        // refreshed even for a dropped click, so taps at t, t+200 and t+400 with a 300 ms duration
        // handle only the first. The other two each fall 200 ms after the last stamp. Handling
        // resumes only after a gap longer than the duration.
        if (System.currentTimeMillis() - lastClickTime <= animationDuration) {
            lastClickTime = System.currentTimeMillis()
            return
        } else {
            lastClickTime = System.currentTimeMillis()
        }
        // A null view matches no branch, but it still counts toward the click interval above.
        when (view?.id) {
            R.id.layout_remember -> {
                autoBuyEnabled = !autoBuyEnabled
                if (autoBuyEnabled) {
                    ivRemember?.setImageResource(R.drawable.read_pay_remember_select)
                } else {
                    ivRemember?.setImageResource(R.drawable.read_pay_remember_unselect)
                }
            }
            R.id.event_pic -> {
                // isShowing is set to true on each path that opens another page: the event page,
                // the first-pay page, the club join page and the discount link.
                isShowing = true
                val reportBean = ReportBean()
                // Every branch casts context to IReport and, where it opens a page, to Activity.
                // The host must be both, or these casts throw ClassCastException.
                reportBean.withReporter(context as IReport)
                reportBean.withScene("popover")
                reportBean.withReportInfo(DyToReportUtil.fromViewAction(payInfo?.getEvent()?.getAction()))
                reportBean.withStatus(1)
                reportBean.withExtraParams(payInfo?.getEvent()?.getReport())
                reportBean.withTag((context as IReport).getFromId("popover"))
                reportBean.withItemId(payInfo?.getChapterId())
                BeaconReportUtil.reportOnClick(reportBean)
                val jumpAction = DynamicViewBase.toViewJumpAction(payInfo?.getEvent()?.getAction())
                jumpAction.getParams()
                        ?.setRefer((context as IReport).getReportPageId())
                jumpAction.getParams()
                        ?.setContextId((context as IReport).getReportContextId())
                jumpAction.getParams()
                        ?.setModId("webview")
                jumpAction.startToJump(context as Activity,
                                payInfo?.getEvent(),
                                (context as IReport).getFromId("popover"))
            }
            R.id.coll_tab -> {
                // Pager page 0 is the coll tab and page 1 is the borrow tab.
                pricePager?.currentItem = 0
            }
            R.id.borrow_tab -> {
                pricePager?.currentItem = 1
            }

            R.id.one_btn -> {
                if (NetWorkManager.getInstance().isNetworkAvailable) {
                    if (!LoginManager.isLoggedIn()) {
                        UIHelper.openLogin(context)
                    } else {
                        // While DQ paying is on, it takes precedence over every chapter state. The
                        // amount sent to Midas is the current DQ item's count. If there is no
                        // current DQ item, nothing is launched, but refer 4 is still recorded.
                        if (payInfo?.getDqPaying() == true) {
                            getCurrentDqInfo()?.let {
                                MidasPresenter.create(context as Activity)
                                        .startGamePay(context as Activity, this, it.count.toString(),
                                                "false", null, "app_comic_view")
                            }
                            // Refer code 4 marks a DQ recharge. The club join paths use 8.
                            upDatePayRefer(4)
                        } else {
                            // Several states do not pay. They only rewrite the stored layout state
                            // to UN_READ_BUY_TICKET and start hideAnimation. States not listed
                            // fall through and do nothing.
                            when (payInfo?.checkChapterState()) {
                                "ALREADY_READ_COLL" -> {
                                    collectComic()
                                }
                                "UN_READ_BUY_TICKET" -> {
                                    buyChapter()
                                }
                                "ALREADY_READ_BUY" -> {
                                    payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                                    startAnimation(hideAnimation)
                                }
                                "UN_READ_CDING" -> {
                                    // The borrow-and-coll layout is chosen only when a borrow
                                    // ticket count is present and the coll count is not 0. A null
                                    // coll count also passes. Otherwise it falls back to the plain
                                    // buy-ticket layout.
                                    if (payInfo?.getBorrowTicketCount() != null && (payInfo == null || payInfo?.getCollTicketCount() != 0)) {
                                        payInfo?.setLayoutState("UN_READ_BORROW_AND_COLL")
                                    } else {
                                        payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                                    }

                                    startAnimation(hideAnimation)
                                }
                                "V_CLUB_GRAB_TICKETS" -> {
                                    grabTickets()
                                }
                                "VCLUB_BUY" -> {
                                    // A missing comic or transition time counts as 0. A time in
                                    // the future shows the warm-tips dialog instead of opening the
                                    // join page directly.
                                    val vClubTransTime = payListener?.getComic()?.vClubTransTime ?: 0L
                                    if (ComicReaderPayUtil.isFutureTime(vClubTransTime)) {
                                        payView?.showPayDialog()
                                        DialogHelper.showWarmTipsPaidDialog(context as Activity,
                                                vClubTransTime, object : CommonDialog.OnPositiveBtnClickListener {
                                            // Both dialog buttons call hideLoading on payView. The
                                            // positive one does so before its network check, so
                                            // loading is cleared even when the page cannot open.
                                            override fun onClick() {
                                                payView?.hideLoading()
                                                // Connectivity is checked again when the positive
                                                // button is pressed, not just when the dialog
                                                // opened.
                                                if (NetWorkManager.getInstance().isNetworkAvailable) {
                                                    setNeedRefresh(true)
                                                    upDatePayRefer(8)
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
                                        upDatePayRefer(8)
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
                                    // The first-pay recharge page opens only once. The flag is
                                    // stored right after opening, so later clicks take the balance
                                    // check instead. The last argument is 5 when the chapter was
                                    // already read, else 4.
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
                                        // With enough balance the ticket info is loaded. Otherwise
                                        // a DQ recharge starts.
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
                // The left button acts only in borrow, grab, wait and ad states. Any other state
                // is ignored.
                when (payInfo?.checkChapterState()) {
                    "UN_READ_BORROW_AND_COLL", "ALREADY_READ_BORROW_AND_COLL", "ALREADY_READ_BORROW_AND_BUY" -> {
                        borrowChapter()
                    }
                    "BACK_PAY" -> {
                        grabTickets()
                    }
                    "ALREADY_READ_WAIT_AND_BUY", "ALREADY_READ_WAIT_AND_COLL" -> {
                        adBuyChapter()
                    }
                    "ALREADY_READ_AD_AND_BUY", "UN_READ_AD_AND_BUY" -> {
                        startWatchAd()
                    }
                    else -> {
                    }
                }
            }
            R.id.right_btn -> {
                // The right button collects in the coll states. In the buy states it switches to
                // the buy-ticket layout and hides the panel.
                when (payInfo?.checkChapterState()) {
                    "UN_READ_BORROW_AND_COLL", "ALREADY_READ_BORROW_AND_COLL", "ALREADY_READ_WAIT_AND_COLL" -> {
                        collectComic()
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
                payInfo?.setLayoutState("UN_READ_BUY_TICKET")
                startAnimation(hideAnimation)
            }

            R.id.buy_dq_tips_btn_layout -> {
                // A tips layout height of 0 picks startHeightAnimation and turns the arrow to 180
                // degrees. Any other height, including a null layout, picks playExpandAnimation
                // and puts the arrow back to 0.
                if (buyDqTipsLayout?.height == 0) {
                    startHeightAnimation()
                    arrowImage?.rotation = 180f
                } else {
                    playExpandAnimation()
                    arrowImage?.rotation = 0f
                }
            }
            // Clearing the DQ-paying flag sends later one_btn clicks back to chapter-state
            // handling. The layout is updated before the hide animation starts.
            R.id.buy_dq_back -> {
                payInfo?.setDqPaying(false)
                updateLayoutByState()
                startAnimation(hideAnimation)
            }

            // The listener hears onBuyChapter before onDismiss, after payView has been asked to
            // refresh its pay info.
            R.id.layout_jump_msg -> {
                payView?.refreshPayInfo()
                payListener?.onBuyChapter()
                payListener?.onDismiss()
            }
            R.id.layout_buy_volume_tips -> {
                val tipUrl = CacheFacade.getCacheValue("TOOL_URL") + "&anchor=volume"
                val title = CacheFacade.getCacheValue("TOOL_TITLE")
                UIHelper.openWebPageHideShare(context, tipUrl, title, true)
            }
            R.id.tv_v_club_discount, R.id.tv_none_v_club_discount -> {
                isShowing = true
                // The join page parameters name "volume" for volume purchases and "vicon"
                // otherwise.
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

}
