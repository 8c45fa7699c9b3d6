package com.qq.ac.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.ReadPayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * 阅读页付费视图，处理点券、阅读券的支付结果以及红包、活动提示。
 */
class ReadPayView @JvmOverloads constructor(context: Context) : RelativeLayout(context), View.OnClickListener,
        ITicketAndChapterPay, IPayCallback {

    var payView: IReadPayView? = null

    var payInfo: ReadPayInfo? = null

    /** 用阅读券购买章节时传给 presenter 的标记。 */
    var autoBuyEnabled: Boolean = false

    var payListener: OnReadPayListener? = null

    var isAdMode: Boolean = false

    var isShowing: Boolean = false

    var isAdShowing: Boolean = false

    /**
     * Set only in onTicketPayCountChanged; until then it keeps the value 1.
     */
    var payType: Int = 1

    var centerPoint: View? = null

    var borrowTab: ThemeTextView? = null

    var borrowTipIcon: ImageView? = null

    var volumeView: ReadPayVolumeView? = null

    var vClubDiscount: TextView? = null

    var noneVClubDiscount: TextView? = null

    var actionButton: ThemeTextView? = null

    var actionIcon: ImageView? = null

    var actionLayout: RelativeLayout? = null

    var actionTitle: TextView? = null

    var leftTag: ThemeTextView? = null

    var rightTagLayout: RelativeLayout? = null

    var discountTagText: TextView? = null

    var layoutBottomMsg: View? = null

    var bottomAccountMsg: ThemeTextView? = null

    var layoutAlready: View? = null

    var backPayTitle: TextView? = null

    var backPayTips: TextView? = null

    var backPayTicketType: TextView? = null

    var backPayTicketCount: TScanTextView? = null

    var layoutRedPacket: View? = null

    var redPacketIcon: ImageView? = null

    var redPacketMsg: TextView? = null

    var payButton: ThemeButton2? = null

    var layoutEvent: View? = null

    var eventPic: ImageView? = null

    var savedLayoutParams: RelativeLayout.LayoutParams? = null

    var headMsg: TextView? = null

    var payPresenter: TicketAndChapterPayPresent? = null

    var loginStateReceiver: BroadcastReceiver? = null

    interface OnReadPayListener {
        fun onLoginSuccess()
        fun onLoginRequired()
        fun onBuyChapter()
        fun onChapterBuy(chapterId: String)
        fun onBuyChapter(chapterId: String?)
        fun onFreeReadStart(chapterId: String?)
        fun onRetry()
        fun onDismiss()
        fun onBuyTicket(ticketId: String, num: Int)
        fun getComic(): Comic?
    }



    /**
     * 显示V会员领取阅读券的状态
     */
    fun showGrabTicketState() {
        // All views are hidden first so that only the grab-ticket layout and its texts end up
        // visible.
        this.hideAllViews()
        headMsg?.visibility = GONE
        this.showPayedState()
        ReadPayManager.bindVipButton(actionButton, actionIcon, actionTitle, null)
        this.setDiscountTagMsg(discountTagText)
        backPayTitle?.text = resources.getString(R.string.v_club_grab_tickets_title)
        actionButton?.text = resources.getString(R.string.v_club_grab_tickets_btn_text)
        backPayTicketType?.text = resources.getString(R.string.coll_ticket)
        backPayTips?.text = resources.getString(R.string.v_club_grab_tickets_tips, payInfo?.giftTicketNum)
        // The count text is also used in the tips string above, so both show the same
        // giftTicketNum.
        backPayTicketCount?.text = payInfo?.giftTicketNum.toString()
        this.showGrabTicketsLayout()
        this.refreshRedPacketView()
    }

    override fun showTicketPayResult(code: Int, msg: String) {
        // The error state is shown before the network check, so it appears even when offline.
        // Codes -111 and -1104 also refresh the pay state. Other codes only show the generic
        // failure toast.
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
        // Both branches start the payment. Only the first time, while the stored flag is unset,
        // the flag is saved and the button text is replaced after startDqPay.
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
        // Exactly one of the two discount labels can be visible; the other is always set to GONE.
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
                val hint = payLabel + "  V会员"
                val str = SpannableString(hint)
                // Only the payLabel characters are coloured. For example, payLabel "8折" (length 2)
                // spans 0 to 2, and the appended "  V会员" keeps the default colour.
                str.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_3)), 0, payLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                noneVClubDiscount?.text = str
            }
        }
    }

    override fun getDqPayError() {
        ToastHelper.showCurrentAlertRes(R.string.net_error)
        payView?.showReadPayError()
    }

    override fun showTicketPayError(code: Int, msg: String) {
        // Same pattern as the ticket result above: -111 and -1101 refresh the pay state, and other
        // codes only toast.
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
        // Does nothing when not shown, logged out or offline. The loading state is shown before
        // the dismiss callback, and a null chapterId is passed on as an empty string.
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
        // Same order as the grab-ticket state: everything is hidden first, then the empty state
        // and the count are shown, and the button is bound before its text is set.
        this.hideAllViews()
        this.showEmptyState()
        updateDqCountText()
        ReadPayManager.bindHiddenButton(actionButton, actionIcon, actionLayout)
        actionButton?.text = "不等了，买阅读券看"
        this.layoutAdView()
        this.refreshRedPacketView()
    }

    override fun onTicketPayCountChanged(ticketType: String, addNum: Int) {
        // Only types "2" and "1" adjust a local count. Any other type still reaches the purchase
        // call below.
        if (ticketType == "2") {
            payInfo?.collTicketCount = (payInfo?.collTicketCount ?: 0) + addNum
        } else if (ticketType == "1") {
            payInfo?.borrowTicketCount = (payInfo?.borrowTicketCount ?: 0) + addNum
        }
        // 按广告展示状态和券类型记录支付类型
        payType = when {
            isAdShowing -> if (ticketType == "2") 9 else 7
            ticketType == "2" -> 8
            else -> 6
        }
        // The purchase is sent only when the presenter, comicId and chapterId are all non-null.
        // Otherwise the call is skipped without any message.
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
        // The branches exclude each other. Ad mode shows the red-packet layout without filling its
        // icon or text, and an event shows only when there is no red packet. The final branch
        // hides only layoutEvent, so layoutRedPacket keeps its current visibility.
        if (isAdMode) {
            layoutRedPacket?.visibility = VISIBLE
        } else if (payInfo?.hasRedPacket() == true) {
            layoutRedPacket?.visibility = VISIBLE
            ImageLoaderHelper.getDefault().loadResource(context, R.drawable.read_pay_hb, redPacketIcon)
            val ssb = SpannableStringBuilder(payInfo?.redPacket?.giveDesc.orEmpty())
            // The whole giveDesc is tinted with the highlight colour first. The redWord span is
            // added later over part of that range, so its colour shows there. For example,
            // giveDesc "送10阅点" with redWord "10" gives startIndex 1 and endIndex 3, so only "10"
            // takes the red-word colour. Only the first occurrence of redWord is recoloured.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ThemeColorUtil.getHighlightColorRes())), 0, payInfo?.redPacket?.giveDesc?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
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
            BeaconReportUtil.reportOnView(ReportBean().apply {
                // The hosting context must implement IReport, otherwise this cast throws
                // ClassCastException.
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

    fun selectTicketItem() {
        if (volumeView?.isBuyOneTicket() == true) {
            // A single-ticket choice binds the first entry of collTicket; any other choice binds
            // the volume info.
            this.bindTicketItem(payInfo?.collTicket?.get(0))
        } else {
            this.bindVolumeInfo(payInfo?.readPayVolumeInfo)
        }
    }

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

    fun releaseResources() {
        // Unsubscribes the presenter and unregisters the login receiver. The receiver field is
        // left set afterwards.
        payPresenter?.unSubscribe()
        loginStateReceiver?.let { BroadcastManager.unregisterReceiver(context, it) }
    }

}
