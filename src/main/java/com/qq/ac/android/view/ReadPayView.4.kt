package com.qq.ac.android.view

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.db.facade.DownloadFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.ReadPayManager
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.ThemeTextView

class ReadPayView : RelativeLayout, View.OnClickListener, ITicketAndChapterPay, IPayCallback {

    private var payView: IReadPayView? = null
    private var payInfo: ReadPayInfo? = null
    private var autoBuyEnabled = false
    var payListener: OnReadPayListener? = null
    private var isAdShowing: Boolean = false


    private var payType = 1

    private var dqTypeList: MutableList<DqPayInfo.DqTypeInfo> = ArrayList() // 动漫钻选择列表


    private var payContainer: View? = null
    private var layoutParams: RelativeLayout.LayoutParams? = null

    private var layoutPrice: View? = null
    private var layoutPriceTab: View? = null

    private var centerPoint: View? = null
    private var borrowTab: ThemeTextView? = null

    private var volumeView: ReadPayVolumeView? = null

    private var buyOne: ThemeTextView? = null
    private var layoutOneBtn: View? = null

    private var actionButton: ThemeTextView? = null

    private var ivAd: ImageView? = null

    private var actionIcon: ImageView? = null
    private var actionLayout: RelativeLayout? = null

    private var tipsView: TextView? = null
    private var layoutTwoBtn: View? = null

    private var middleMsg: ThemeTextView? = null
    private var middleIcon: ImageView? = null
    private var middleTitle: ThemeTextView? = null

    private var layoutBottomMsg: View? = null
    private var bottomAccountMsg: ThemeTextView? = null

    private var layoutRemember: View? = null

    private var layoutBottom: View? = null

    private var layoutJumpMsg: View? = null
    private var jumpLine: View? = null

    private var layoutAlready: View? = null

    private var bottomTips: TextView? = null

    private var layoutRedPacket: View? = null
    private var layoutExtra: View? = null
    private var bottomIcon: ImageView? = null

    private var headMsg: TextView? = null
    private var hideAnimation: TranslateAnimation? = null
    private var dismissAnimation: TranslateAnimation? = null
    private var payPresenter: TicketAndChapterPayPresent? = null

    /**
     * This callback handles a completed whole-volume purchase: it reports 10 and notifies
     * listeners with type 15.
     */
    override fun hidePayLoading() {
        reportPayClick(10)
        payView?.showReadPayError()
        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
        payView?.refreshPayInfo()
        // The cache is cleared before the success message is stored, so clearing cannot drop the
        // new message.
        ComicChapterManager.getInstance().clearAll()
        ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "整本购买成功，可永久观看")
        payListener?.onBuyTicket(payInfo?.chapterId ?: "", 15)
        payListener?.onChapterBuy(payInfo?.chapterId ?: "")
        // The ad flag is cleared after each successful purchase so the next purchase is not
        // reported as ad-driven.
        if (isAdShowing) {
            isAdShowing = false
        }
    }

    /**
     * INVISIBLE keeps the remember row's space, so the bottom layout does not shift.
     */
    fun setBottomVisible(isVisible: Boolean) {
        layoutTwoBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        if (isVisible) {
            layoutRemember?.visibility = View.VISIBLE
        } else {
            layoutRemember?.visibility = View.INVISIBLE
        }
    }

    private fun showVolumeView() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showVolumeLayout()
        ReadPayManager.bindHiddenButton(actionButton, actionIcon, actionLayout)
        volumeView?.setData(payInfo?.readPayVolumeInfo, payInfo?.isFromDetailPage == true,
                object : ReadPayVolumeView.OnClickListener {
                    override fun onBtnTypeSelected(btnType: ReadPayVolumeView.BtnType) {
                        // The price layout is rebuilt each time a volume button type is picked.
                        initLayoutPrice()
                    }
                })
        selectTicketItem()
        // The second volume layout is skipped when the view is opened from the detail page.
        if (payInfo?.isFromDetailPage != true) {
            showVolumeLayout2()
        }
        refreshRedPacketView()
    }

    override fun showPayMessage(ticketType: String, expireTime: String) {
        payView?.showReadPayError()
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()
        reportPayClick(payType)
        // Ticket type "2" is the permanent ticket, the same code sent on the -4001 path below.
        // Every other type is treated as a borrow ticket.
        if (ticketType == "2") {
            // The count still holds the value from before this purchase, so one is subtracted for
            // the ticket just used and the result is clamped at zero. A count of 3 shows
            // "剩余永久券2张"; a count of 0 shows 0, not -1.
            val leftNum = (if ((payInfo?.collTicketCount ?: 0) - 1 < 0) (0) else (payInfo?.collTicketCount ?: 0) - 1)
            ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "使用1张永久券|剩余永久券" + leftNum + "张")
            payListener?.onBuyTicket(payInfo?.chapterId ?: "", 12)

        } else {
            val leftNum = (if ((payInfo?.borrowTicketCount ?: 0) - 1 < 0) (0) else (payInfo?.borrowTicketCount ?: 0) - 1)
            // The borrow length in the message follows the 7-day switch; otherwise it says 3 days.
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
        hideAllViews()
        showEmptyState()
        updateDqCountText()
        ReadPayManager.bindHiddenButton(actionButton, actionIcon, actionLayout)
        actionButton?.text = "不等了，买阅读券看"
        showWaitLayout()

        val contentWait = "再等" + payInfo?.waitTimeText + "\n可以免费看"
        val span = SpannableString(contentWait)
        // The "再等" prefix is two characters, so the size and colour spans cover exactly the wait
        // text after it. For example, a five-character wait text gets the span over indices 2 to
        // 7, and the trailing "\n可以免费看" keeps the default style.
        span.setSpan(AbsoluteSizeSpan(ScreenUtils.spToPx(19f)), 2, 2 + (payInfo?.waitTimeText?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ThemeColorUtil.getHighlightColor())), 2, 2 + (payInfo?.waitTimeText?.length ?: 0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        headMsg?.text = span

        headMsg?.gravity = Gravity.LEFT
        headMsg?.visibility = View.VISIBLE
        refreshRedPacketView()
    }

    override fun onPayResponse(response: BaseResponse) {
        if (!TextUtils.isEmpty(response.msg)) {
            ToastHelper.showCurrentToast(response.msg)
        }
        payView?.showReadPayError()
        payView?.refreshPayInfo()
        ComicChapterManager.getInstance().clearAll()
        // The report code records whether the purchase was made while the ad was showing (12) or
        // not (11), so it must be set before the flag is reset below.
        payType = if (isAdShowing) 12 else 11
        reportPayClick(payType)
        payListener?.onBuyTicket(payInfo?.chapterId ?: "", 16)
        payListener?.onChapterBuy(payInfo?.chapterId ?: "")
        BroadcastManager.sendChapterPurchaseSuccess(payInfo?.comicId)
        if (isAdShowing) {
            isAdShowing = false
        }
    }

    /**
     * After tickets are bought, the new count is added locally and one ticket is spent on the
     * current chapter straight away. -4002 spends a borrow ticket (type "1") and -4001 spends a
     * permanent one (type "2"). Other status codes change nothing.
     */
    override fun onPayStatusChanged(type: Int, ticketNum: Int) {
        if (type == -4002) {
            //购买单章券成功
            payInfo?.borrowTicketCount = (payInfo?.borrowTicketCount ?: 0) + ticketNum
            payType = 5
            val comicId = payInfo?.comicId
            val chapterId = payInfo?.chapterId
            // The chapter is only bought when both ids are known; otherwise only the ticket count
            // is updated.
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

    private fun showAdImage() {
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        layoutRemember?.visibility = View.INVISIBLE

        val adPic = payInfo?.vClubAd?.view?.pic
        // A null or empty picture hides the ad slot.
        if (!adPic.isNullOrEmpty()) {
            ImageLoaderHelper.getDefault().loadImage(context, adPic, ivAd)
            ivAd?.visibility = View.VISIBLE
            // The ad only becomes clickable when it has an action, and a click is handled the same
            // as tapping the buy-one button.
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
        hideAllViews()
        headMsg?.visibility = View.GONE
        showAdImage()
        ReadPayManager.bindVipButton(actionButton, actionIcon, tipsView, payInfo?.tips)
        actionButton?.text = payInfo?.buttonText ?: ""
        bottomAccountMsg?.text = payInfo?.desc ?: "开通V会员免费看"
        showVClubLayout()
        refreshRedPacketView()
    }

    /**
     * 立即登录
     */
    fun showLoginRequired() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showAdImage()
        ReadPayManager.bindVipButton(actionButton, actionIcon, tipsView, payInfo?.tips)
        actionButton?.text = payInfo?.buttonText ?: ""
        bottomAccountMsg?.text = payInfo?.desc ?: "立即登录"
        showVClubLayout()
        refreshRedPacketView()
    }

    /**
     * 更新底部上下跳转显示
     */
    private fun updateChapterNav() {
        // The last chapter has no next chapter, so the jump row and its divider are removed.
        if (payInfo?.isLastChapter == true) {
            layoutJumpMsg?.visibility = View.GONE
            jumpLine?.visibility = View.GONE
        } else {
            layoutJumpMsg?.visibility = View.VISIBLE
            jumpLine?.visibility = View.VISIBLE
        }
    }

    /**
     * This callback handles a chapter unlocked by spending wait time. It reports 3, uses type 13,
     * and stores the expiry time for the downloaded chapter.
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


    interface OnReadPayListener {
        fun onFreeReadStart(requestId: String)
        fun onRetry()
        fun onLoginRequired()
        fun onLoginSuccess()
        fun onDismiss()
        fun onBuyTicket(requestId: String, type: Int)
        fun onBuyChapter(requestId: String)
        fun onBuyChapterRequest()
        fun onChapterBuy(requestId: String)
        fun getComic(): Comic?
    }

    /**
     * With no diamond options loaded yet, the info is fetched first and this method does nothing
     * else. While a payment is already in progress, only the layout is refreshed. Otherwise the
     * flag is set before the animation starts, so a second call does not replay it.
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
}
