package com.qq.ac.android.view

import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.db.facade.DownloadFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.GDTReadPayManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeTextView

/**
 * Pay panel for a locked chapter; it sends ticket, coin, chapter and reward-video purchases
 * through the presenter and reports results back to payView.
 */
class ReadPayView : RelativeLayout, View.OnClickListener, ITicketAndChapterPay, IPayCallback {

    private var payView: IReadPayView? = null
    private var payPresenter: TicketAndChapterPayPresent? = null
    private var payInfo: ReadPayInfo? = null
    private var autoBuyEnabled = false
    private var ticketAdapter: TicketAdapter? = null
    private var payType = 1//1，爱币支付；2，券支付

    private var dqTypeList: List<DqPayInfo.DqTypeInfo> = ArrayList()

    private var payContainer: View? = null
    private var layoutPrice: View? = null
    private var layoutPriceTab: View? = null
    private var borrowTab: ThemeTextView? = null
    private var readPayTips: TextView? = null
    private var borrowTipIcon: ImageView? = null
    private var tabCursor: View? = null
    private var tabCursorParams: LayoutParams? = null
    private var pricePager: ViewPager? = null
    private var volumeView: TextView? = null
    private var buyVolumeTipsLayout: View? = null
    private var bottomView: View? = null
    private var realMoneyCount: ThemeTextView? = null
    private var discountLayout: View? = null
    private var buyDqLayout: View? = null
    private var buyDqItemList: RecyclerView? = null
    private var buyDqTipsBtnLayout: View? = null
    private var buyDqTipsLayoutParams: LayoutParams? = null
    private var layoutOneBtn: View? = null
    private var actionLayout: RelativeLayout? = null
    private var leftText: TextView? = null
    private var layoutTwoBtn: View? = null
    private var leftLabel: ImageView? = null
    private var leftTag: ThemeTextView? = null
    private var layoutBottomMsg: View? = null
    private var layoutRemember: View? = null
    private var ivRemember: ImageView? = null
    private var layoutAlready: View? = null
    private var layoutJumpMsg: View? = null
    private var jumpLine: View? = null
    private var layoutBackPay: View? = null
    private var backPayTicketCount: TScanTextView? = null
    private var backPayTitle: TextView? = null
    private var layoutRedPacket: View? = null
    private var layoutEvent: View? = null


    interface OnReadPayListener {
        fun onBuyChapter()
        fun onLoginSuccess()
        fun onDismiss()
        fun onBuyChapter(chapterId: String)
        fun getComic(): Comic?
        fun onRetry()
        fun onLoginRequired()
        fun onChapterBuy(chapterId: String)
        fun onFreeReadStart(chapterId: String)
        fun onBuyTicket(chapterId: String, ticketCount: Int)
    }

    fun showGdtReward() {
        // Without a network no ad is loaded and no pay-show event is reported.
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            reportPayShow(6)
            GDTReadPayManager.loadRewardVideo(context, object : GDTReadPayManager.IReward {
                override fun onExpose() {}
                override fun onClose(isComplete: Boolean) {
                    // The unlock request is sent only when the reward video was watched to the
                    // end; closing it early grants nothing.
                    if (isComplete) {
                        GDTReadPayManager.startReward(payInfo?.comicId, payInfo?.chapterId, object : GDTReadPayManager.IState {
                            override fun onStart(comicId: String?, chapterId: String?) {
                            }

                            override fun onSuccess(flowResult: BuyChapterResponse?, comicId: String?, chapterId: String?, validTime: String?) {
                                payType = 4
                                payView?.refreshPayInfo()
                                // The chapter cache is cleared before the borrow message is
                                // stored, so that message survives the clear.
                                ComicChapterManager.getInstance().clearAll()
                                ComicChapterManager.getInstance().putExtra(payInfo?.comicId, payInfo?.chapterId, "已免费解锁本话，可借阅3天")
                                // The listener takes a non-null id, so a missing chapter id is
                                // passed on as an empty string.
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
                    // Code 3001 gets the network-error toast; every other error code gets the same
                    // generic retry message.
                    if (code == 3001) {
                        ToastHelper.showCurrentWarningRes(R.string.net_error)
                    } else {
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
        payView?.showReadPayError()
        // toList() copies the list, so later changes to the caller's ArrayList do not reach
        // dqTypeList.
        dqTypeList = itemList.toList()
        startDqPay()
    }

    fun loadTicketInfo() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            // A null comic id ends the call here and no ticket request is sent.
            payPresenter?.applyTicket(payInfo?.comicId ?: return)
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //使用券借阅章节：TicketAndChapterPayPresent
    fun payWithTicket() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            payType = 2
            // "1" asks the presenter to pay with a ticket, matching payType 2 above; payWithCoin
            // sends "2" with payType 1.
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
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            val volume = payInfo?.readPayVolumeInfo
            // Volume info takes precedence, so chapter tickets are offered only when the chapter
            // has no volume purchase.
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
     * Hides every pay section; callers are expected to make visible only the one they need
     * afterwards.
     */
    fun hideAllViews() {
        layoutPrice?.visibility = View.GONE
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

    fun requestChapterPay2() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            payView?.showLoading()
            payPresenter?.buyChapter(payInfo?.comicId ?: return, payInfo?.chapterId ?: return)
        } else {
            ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
        }
    }

    //高度由80dp收起到0的动画
    fun playExpandAnimation() {
        // Shrinks the tip button area from 80dp to 0; on a 3x density screen that is 240px down to
        // 0 over 200ms.
        val valueAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(80f), 0)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(anim: ValueAnimator) {
                buyDqTipsLayoutParams?.height = anim.animatedValue as Int
                // The params are reassigned on every frame because changing the height field alone
                // does not trigger a new layout.
                buyDqTipsBtnLayout?.layoutParams = buyDqTipsLayoutParams
            }
        })
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    fun updatePayState() {
        // Checks run in a fixed order and each returns, so exactly one pay-show code is reported;
        // an active dq payment wins over any chapter state.
        if (payInfo?.dqPaying == true) {
            reportPayShow(3)
            return
        }
        // Both login states share code 7.
        if (payInfo?.checkChapterState() == "NORMAL_LOGIN" || payInfo?.checkChapterState() == "VCLUB_LOGIN") {
            reportPayShow(7)
            return
        }
        // A chapter needing a ticket reports 9 for volume purchases and 2 otherwise; anything not
        // matched above falls through to 1.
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

}
