package com.qq.ac.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.MidasPayResponse
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * Reader pay overlay. It picks one of several layouts from the chapter's pay state, and as
 * presenter callback, pay callback and login listener it refreshes itself when the state changes.
 */
class ReadPayView(context: Context) : RelativeLayout(context), View.OnClickListener, ITicketAndChapterPay,
        IPayCallback {

    interface OnReadPayListener {

        val comic: Comic?

        fun onBuyChapter()

        fun onRetry()

        fun onChapterUnlocked(chapterId: String?)

        fun onChapterBuy(chapterId: String?)

        fun onFreeReadStart(chapterId: String?)

        fun onDismiss()

        fun onLoginSuccess()

        fun onLoginRequired()

        fun onBuyTicket(chapterId: String?, rechargePrice: Int)
    }

    private var payView: IReadPayView? = null
    private var payInfo: ReadPayInfo? = null
    private var currentTicketIndex = 0
    private var payListener: OnReadPayListener? = null
    var isAdMode = false
    var isShowing = false
    var isAdShowing = false
    private var ticketAdapter: TicketAdapter? = null
    private var collTicketIndex = -1
    private var borrowTicketIndex = -1
    private var chapterId = ""
    private var dqTypeList = mutableListOf<DqPayInfo.DqTypeInfo>()
    private var payContainer: View? = null
    private var layoutParams: LayoutParams? = null
    private var topAccountMsg: ThemeTextView? = null
    private var rightLabel: ImageView? = null
    private var leftTag: ThemeTextView? = null
    private var jumpLine: View? = null
    private var layoutBackPay: View? = null
    private var backPayTitle: TextView? = null
    private var backPayTips: TextView? = null
    private var backPayTicketType: TextView? = null
    private var backPayTicketCount: TScanTextView? = null
    private var layoutRedPacket: View? = null
    private var redPacketIcon: ImageView? = null
    private var redPacketMsg: TextView? = null
    private var payButton: ThemeButton2? = null
    private var layoutEvent: View? = null
    private var headPic: ImageView? = null
    private var headPicParams: LayoutParams? = null
    private var headMsg: TextView? = null
    private var hideAnimation: TranslateAnimation? = null
    private var dismissAnimation: TranslateAnimation? = null

    private var payPresenter: TicketAndChapterPayPresent? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops presenter callbacks and login broadcasts once the view leaves the window.
        payPresenter?.unSubscribe()
        loginStateReceiver?.let { BroadcastManager.unregisterReceiver(context, it) }
    }

    override fun onProgressChanged(progress: Int) {
        payView?.showReadPayError()
    }

    private fun payWithTicket2() {
        if (NetWorkManager.getInstance().isNetworkConnected) {
            payView?.showLoading()
            payInfo?.comicId?.let {
                // errCode must be non-null here. A missing gift ticket count is sent as 0.
                payPresenter?.applyCoupon(it, payInfo?.errCode!!, payInfo?.giftTicketNum ?: 0)
            }
        } else
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
    }

    private fun refreshPayState(isLoading: Boolean) {
        if (isLoading)
            payView?.showLoading()
        // Order matters: full purchase first, then already-read, then the typed request. If comic
        // id, chapter id or picture list is null, the whole method returns without a request, even
        // after loading was shown.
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
                // The typed request needs a non-null errCode; `!!` throws otherwise.
                payPresenter?.loadReadPayByType(it.comicId ?: return, it.chapterId ?: return, it.pictureList ?: return, payInfo?.errCode!!)
            }
        }
    }

    private fun reportPayShow(areaId: Int) {
        // The hosting context must implement IReport or this cast throws.
        BeaconUtil.reportReadPayPopover((context as IReport).reportPageId, payInfo?.comicId, payInfo?.chapterId
                , payInfo?.interceptType ?: 0, payInfo?.readState ?: 0, payInfo?.ticketState ?: 0, payInfo?.adType ?: 0, areaId)
    }

    private fun reportPayClick(areaId: Int) {
        BeaconUtil.reportUnlockModel((context as IReport).reportPageId, payInfo?.comicId, payInfo?.chapterId
                , payInfo?.interceptType ?: 0, payInfo?.readState ?: 0, payInfo?.ticketState ?: 0, payInfo?.adType ?: 0, areaId)
    }

    /**
     * 设置付费信息及监听
     */
    fun setData(readPayInfo: ReadPayInfo?, listener: OnReadPayListener?, payView: IReadPayView?) {
        if (readPayInfo == null)
            return

        isShowing = false
        payListener = listener
        this.payView = payView

        var oldChapterId = payInfo?.chapterId ?: ""
        // A null new chapter id is compared as " ", which never equals the stored fallback "". So
        // with no id on either side the chapter still counts as changed and the ticket selections
        // reset.
        if (payInfo == null || oldChapterId != (readPayInfo.chapterId ?: " ")) {
            collTicketIndex = -1
            borrowTicketIndex = -1
            currentTicketIndex = 0
            // Outside its plain meaning this field also remembers the last sticky layout
            // ("UN_READ_BUY_TICKET" or "FULL_BUY"). Clearing it here drops that memory when the
            // chapter changes.
            chapterId = ""
        } else {
            // Same chapter: carry over the recharge-in-progress flag so a refresh does not drop an
            // ongoing recharge.
            readPayInfo.dqPaying = payInfo?.dqPaying ?: false
        }
        payInfo = readPayInfo

        // During a recharge, clear the stale recharge types and restart it instead of laying out
        // by state.
        if (readPayInfo.dqPaying) {
            dqTypeList.clear()
            startDqPay()
        } else {
            // While an ad is showing, only the hide animation runs and the layout is left
            // untouched.
            if (!isAdShowing) {
                updateLayoutByState()
            } else {
                startAnimation(hideAnimation)
            }
        }
        updatePayState()
        // Registered on every setData. The receiver is unregistered in onDetachedFromWindow.
        BroadcastManager.registerUserLogin(context, loginStateReceiver)
    }

    // Shows the text of the lowest discount among the collected tickets
    fun setDiscountTagMsg(mTextView: TextView?) {
        var msg = ""
        // Starts at 1, so only discounts strictly below 1 count. With none, or no tickets, the
        // text is empty. Example: 0.8, 0.6, 0.6 picks the first 0.6 because ties do not replace.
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

    fun setIsLastChapter(isLastChapter: Boolean) {
        // Updates the flag on the current info, then refreshes chapter navigation; no-op on the
        // flag when no info is set.
        payInfo?.lastChapter = isLastChapter
        updateChapterNav()
    }

    fun setNeedRefresh(isShowing: Boolean) {
        this.isShowing = isShowing
    }

    /**
     * Any user-login broadcast refetches the pay state with the loading indicator shown.
     */
    private var loginStateReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshPayState(true)
        }
    }

    private fun showBackPayLayout() {
        headPic?.setImageResource(R.drawable.back_pay_pic)
        headPicParams?.width = ScreenUtils.dpToPx(259f)
        headPicParams?.height = ScreenUtils.dpToPx(150f)
        headPic?.layoutParams

        layoutParams?.topMargin = ScreenUtils.dpToPx(100f)
        payContainer?.layoutParams = layoutParams
        payContainer?.apply {
            // Only the back-pay layout adds top padding (20dp). All layouts pad the bottom by the
            // visible navigation bar height.
            setPadding(0, ScreenUtils.dpToPx(20f), 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    private fun showAlreadyReadLayout() {
        headPic?.setImageResource(R.drawable.read_pay_already_read_pic)
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(125f)
        headPic?.layoutParams

        layoutParams?.topMargin = ScreenUtils.dpToPx(105f)
        payContainer?.layoutParams = layoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    private fun showUseAdLayout() {
        headPic?.setImageResource(R.drawable.read_pay_use_ad_pic)
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(175f)
        headPic?.layoutParams

        layoutParams?.topMargin = ScreenUtils.dpToPx(160f)
        payContainer?.layoutParams = layoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    override fun showReadPayStatus(readPayInfo: ReadPayInfo, chapterId: String) {
        payView?.showReadPayError()
        // Re-enters setData with the current listener and pay view, so a same-chapter refresh
        // keeps the recharge flag.
        setData(readPayInfo, payListener, payView)
    }

    private fun showUseTicketLayout() {
        headPic?.setImageResource(R.drawable.read_pay_use_ticket_pic)
        headPicParams?.width = ScreenUtils.dpToPx(230f)
        headPicParams?.height = ScreenUtils.dpToPx(133f)
        headPic?.layoutParams

        layoutParams?.topMargin = ScreenUtils.dpToPx(113f)
        payContainer?.layoutParams = layoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    private fun showVolumeLayout2() {
        headPic?.setImageResource(R.drawable.read_pay_volume_pic)
        headPicParams?.width = ScreenUtils.dpToPx(260f)
        headPicParams?.height = ScreenUtils.dpToPx(145f)
        headPic?.layoutParams

        layoutParams?.topMargin = ScreenUtils.dpToPx(128f)
        payContainer?.layoutParams = layoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    private fun showWaitLayout() {
        headPic?.setImageResource(R.drawable.read_pay_wait_pic)
        headPicParams?.width = ScreenUtils.dpToPx(255f)
        headPicParams?.height = ScreenUtils.dpToPx(164f)
        headPic?.layoutParams

        layoutParams?.topMargin = ScreenUtils.dpToPx(144f)

        payContainer?.layoutParams = layoutParams
        payContainer?.apply {
            setPadding(0, 0, 0, FullScreenUtil.getNavigationBarHeightIfVisible(this@ReadPayView.context))
        }
    }

    /**
     * 根据购买状态更新界面
     */
    private fun updateLayoutByState() {
        payView?.showReadPayError()
        var state = payInfo?.checkChapterState()
        // Sticky layouts within one chapter. Once "UN_READ_BUY_TICKET" has been shown it is kept
        // on every later refresh. "FULL_BUY" is kept unless the new state is "UN_READ_BUY_TICKET".
        if ((state == "FULL_BUY" && chapterId == "UN_READ_BUY_TICKET") ||
                (state != "UN_READ_BUY_TICKET" && chapterId == "FULL_BUY") ||
                chapterId == "UN_READ_BUY_TICKET"
        ) {
            payInfo?.layoutState = chapterId
            state = payInfo?.layoutState
        }
        // A running recharge overrides whatever the chapter state says.
        if (payInfo?.dqPaying == true) {
            showRechargeView()
        } else {
            when (state) {
                "BACK_PAY" -> {
                    showGiftTicketState()
                }
                "VCLUB_BUY" -> {
                    showVipState()
                }
                "VCLUB_LOGIN" -> {
                    showLoginRequired()
                }
                "ALREADY_READ_BUY" -> {
                    showRechargeState()
                }
                "ALREADY_READ_WAIT_AND_COLL" -> {
                    showLendTicketState()
                }
                "ALREADY_READ_WAIT_AND_BUY" -> {
                    showCoinTicketState()
                }
                "ALREADY_READ_AD_AND_BUY" -> {
                    showBuyTicketState()
                }
                "ALREADY_READ_BORROW_AND_COLL" -> {
                    showBorrowTicketState()
                }
                "ALREADY_READ_COLL" -> {
                    showCoinLackState()
                }
                "ALREADY_READ_BORROW_AND_BUY" -> {
                    showPermanentTicketState()
                }
                "UN_READ_BUY_TICKET" -> {
                    refreshPayMode()
                    // Remembered so the sticky check above keeps this layout on refresh.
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
                    showFullReadTip()
                    // Remembered so the sticky check above keeps this layout on refresh.
                    chapterId = "FULL_BUY"
                }
                "V_CLUB_GRAB_TICKETS" -> {
                    showGrabTicketState()
                }
                "WAIT_AD" -> {
                    showTicketWaitState()
                }
                "NORMAL_LOGIN" -> {
                    showLoginState()
                }
            }
        }
    }

    override fun onPaySuccess(midasPayResponse: MidasPayResponse?) {
        // 0 ends the recharge: clears the recharge types, reports area 5 and starts free reading.
        // -1 and 2 only show the error state, and other codes are ignored.
        when (midasPayResponse?.resultCode) {
            0 -> {
                isAdShowing = true
                payInfo?.dqPaying = false
                payView?.showLoading()
                dqTypeList.clear()
                reportPayShow(5)
                payListener?.onFreeReadStart(payInfo?.chapterId ?: "")
            }
            -1 -> payView?.showReadPayError()
            2 -> payView?.showReadPayError()
        }
    }
}
