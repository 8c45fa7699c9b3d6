package com.qq.ac.android.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.ReadPayTicketItem
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.GDTReadPayManager
import com.qq.ac.android.library.manager.ReadPayManager
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.pay.data.ReadPayVolumeInfo
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

class ReadPayView : RelativeLayout, View.OnClickListener, ITicketAndChapterPay, IPayCallback {
    public var payView: IReadPayView? = null
    private var payInfo: ReadPayInfo? = null
    /**
     * 0 is the coll ticket page and 1 the borrow page.
     */
    private var currentTicketIndex: Int = 0
    private var autoBuyEnabled: Boolean = false
    private var lastClickTime: Long = 0
    private var isAdShowing: Boolean = false
    private var ticketAdapter: TicketAdapter? = null
    private var payType = 1
    /**
     * -1 means no coll ticket has been chosen yet. Otherwise this is the index restored on the
     * next setup.
     */
    private var collTicketIndex = -1
    /**
     * -1 means no borrow ticket has been chosen yet. Otherwise this is the index restored on the
     * next setup.
     */
    private var borrowTicketIndex = -1

    private var payContainer: View? = null
    private var tabCursorParams: RelativeLayout.LayoutParams? = null
    private var layoutPrice: View? = null
    private var layoutPriceTab: View? = null
    private var centerPoint: View? = null
    private var borrowTab: ThemeTextView? = null
    private var borrowTipIcon: ImageView? = null
    private var tabCursor: View? = null
    private var pricePager: ViewPager? = null
    private var volumeView: ReadPayVolumeView? = null // 系列购买
    private var noneVClubDiscount: TextView? = null
    private var buyVolumeTipsLayout: View? = null
    private var bottomView: View? = null
    private var collTab: ThemeTextView? = null
    private var realPayCount: ThemeTextView? = null
    private var realMoneyCount: ThemeTextView? = null
    private var discountLayout: View? = null
    private var originalPrice: StrikethroughTextView? = null
    private var discountTips: ThemeTextView? = null
    private var topAccountMsg: ThemeTextView? = null
    private var buyDqLayout: View? = null
    private var buyDqTipsBtnLayout: View? = null
    private var arrowImage: ImageView? = null
    private var buyDqTipsLayout: View? = null
    private var buyDqTipsLayoutParams: RelativeLayout.LayoutParams? = null

    private var layoutOneBtn: View? = null
    private var actionButton: ThemeTextView? = null
    private var actionIcon: ImageView? = null
    private var actionLayout: RelativeLayout? = null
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
    private var layoutAlready: View? = null
    private var layoutBackPay: View? = null
    private var redPacketMsg: TextView? = null
    private var payButton: ThemeButton2? = null

    private var headMsg: TextView? = null
    public var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null
    private val loginStateReceiver = object : BroadcastReceiver() {

        // A login change can alter which tickets apply, so the ticket views are rebuilt.
        override fun onReceive(context: Context, intent: Intent?) {
            setupTicketViews()
        }
    }

    fun showPayPanel() {
        layoutBackPay?.visibility = View.VISIBLE
        layoutTwoBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.VISIBLE
        bottomAccountMsg?.visibility = View.GONE
        layoutRemember?.visibility = View.INVISIBLE
    }

    fun bindVolumeInfo(info: ReadPayVolumeInfo?) {
        realPayCount?.text = info?.payDq ?: ""
        updateVipLabel(info?.vDiscountTips ?: "", info?.vPayDq ?: "")
        setPriceText(info?.price ?: "", info?.savingTips ?: "", info?.ydTips)
        buyVolumeTipsLayout?.visibility = View.VISIBLE
        updateRechargeText(info?.isEnoughPay ?: false)
    }

    /**
     * Cancelling payment reports an error to the reader, then sends the user to login.
     */
    override fun onPayCancel() {
        payView?.showReadPayError()
        UIHelper.openLogin(context)
    }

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

    fun bindReadPayInfo() {
        //显示价格
        realPayCount?.text = payInfo?.payPrice ?: ""
        realMoneyCount?.text = payInfo?.deductionTips ?: ""
        realMoneyCount?.setTextType(5)
        val originalPriceTips = payInfo?.originalPriceTips ?: ""
        // The strike-through price block appears only when there is an original price to show.
        if (TextUtils.isEmpty(originalPriceTips)){
            discountLayout?.visibility = View.GONE
        }else{
            discountLayout?.visibility = View.VISIBLE
            originalPrice?.text = payInfo?.originalPriceTips ?: ""
            discountTips?.text = payInfo?.savingTips ?: ""
        }

        //显示账户信息
        topAccountMsg?.text = "我的：点券${payInfo?.dqCount}(1元=100点券)  阅点${payInfo?.ydCount}"

        // Order matters. Enough balance always wins. The first-pay text shows only while the
        // first-pay state has not been checked. Anything else asks for a recharge.
        if (payInfo?.isEnoughPay == true){
            actionButton?.text = "确认购买"
        }else if (payInfo?.isFirstPay == true && !SharedPreferencesUtil.isCheckFirstPayState()) {
            actionButton?.text = resources.getString(R.string.first_pay_tips)
        } else {
            actionButton?.text = "余额不足，去充值"
        }
    }

    fun resetLayout() {
        buyDqLayout?.visibility = View.VISIBLE
        arrowImage?.rotation = 0f
        buyDqTipsLayoutParams?.height = 0
        buyDqTipsLayout?.layoutParams = buyDqTipsLayoutParams
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.INVISIBLE
        layoutRemember?.visibility = View.GONE
    }

    fun bindTicketItem2(item: ReadPayTicketItem?) {
        realPayCount?.text = item?.payDq ?: ""
        realMoneyCount?.text = item?.payRmb ?: ""
        realMoneyCount?.setTextType(9)
        updateVipLabel(item?.vDiscountTips ?: "", item?.vPayDq ?: "")
        // Single tickets pass no saving tips, unlike volume purchases.
        setPriceText(item?.price ?: "", "" , item?.tips)
        updateRechargeText(item?.isEnoughPay ?: false)
    }

    fun showNormalLayout() {
        layoutPrice?.visibility = View.VISIBLE
        bottomView?.visibility = View.VISIBLE
        layoutOneBtn?.visibility = View.VISIBLE
        layoutBottomMsg?.visibility = View.INVISIBLE
        layoutRemember?.visibility = View.GONE
    }

    fun showAdTicket() {
        // The ad loading state is cleared before the ad ticket layout is built.
        GDTReadPayManager.setLoading(false)
        hideAllViews()
        headMsg?.visibility = View.GONE
        setBottomVisible(false)
        updateDqCountText()

        // The ad remain count defaults to 0 when there is no pay info.
        ReadPayManager.bindFreeAdButton(leftBtn, leftLabel, leftTag, payInfo?.adRemainCount ?: 0)
        ReadPayManager.bindBuyButtonAlt(rightBtn, rightLabel, rightTagLayout,payInfo?.isEnoughPay == true)
        setDiscountTagMsg(discountTagText)
        rightBtn?.text = "买券立刻看"
        showUseAdLayout()
        refreshRedPacketView()
    }

    fun showBottomBar(){
        layoutOneBtn?.visibility = View.VISIBLE
    }

    fun showAdReward() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        setBottomVisible(true)
        updateBorrowCountText()
        ReadPayManager.bindGreenBorrowButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.bindPermanentButtonAlt(rightBtn,rightLabel,rightTagLayout)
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
     * Volume purchases use the series view. All other payments use the ticket pager.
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

    fun setupTicketViews() {
        // Everything is hidden first, then the chapter layout is made visible. Reversing the order
        // would hide the layout just shown.
        hideAllViews()
        headMsg?.visibility = View.GONE
        showChapterPayLayout()
        ReadPayManager.bindHiddenButton(actionButton, actionIcon, actionLayout)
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
            // Without a borrow tab, only the coll page can be shown, so the index falls back to 0
            // to keep the pager and tips in range.
            currentTicketIndex = 0
        }
        // Index 0 is the coll ticket page and index 1 the borrow page. The pager position and
        // currentTicketIndex index into this list, so both must stay 0 or 1.
        val extraInfos = listOf(payInfo?.collExtraInfo, payInfo?.borrowExtraInfo)

        // The adapter and page listener are created only on the first call, so repeated refreshes
        // never stack listeners.
        if (ticketAdapter == null) {
            ticketAdapter = TicketAdapter()
            pricePager?.adapter = ticketAdapter
            pricePager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                val leftMarginStart = ScreenUtils.dpToPx(15f)
                val leftMarginEnd = ScreenUtils.dpToPx(125f)
                val leftMarginRange = ScreenUtils.dpToPx(110f)

                override fun onPageScrollStateChanged(state: Int) {
                    // do nothing
                }

                // 翻页时让标签下的游标跟随滑动
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    if (position == 1) {
                        return
                    }

                    // Offsets within 0.01 of either end snap to the exact margins. Otherwise the
                    // margin is interpolated, e.g. an offset of 0.5 gives 15dp + 55dp = 70dp.
                    // Start plus range (15 + 110) equals the end margin of 125dp.
                    if (positionOffset < 0.01) {
                        tabCursorParams?.leftMargin = leftMarginStart
                    } else if (positionOffset > 0.99) {
                        tabCursorParams?.leftMargin = leftMarginEnd
                    } else {
                        tabCursorParams?.leftMargin = leftMarginStart + (positionOffset * leftMarginRange).toInt()
                    }
                    tabCursor?.layoutParams = tabCursorParams
                }

                override fun onPageSelected(position: Int) {
                    // The selected page becomes the current ticket kind. Its first ticket marked
                    // selected is rebound, and its tab gets text type 5 while the other tab gets
                    // 3.
                    currentTicketIndex = position
                    setReadPayTips(extraInfos[position])
                    when (currentTicketIndex) {
                        0 -> {
                            payInfo?.collTicket?.let { tickets ->
                                for (ticket in tickets) {
                                    if (ticket?.isSelect == true) {
                                        onTicketSelected(ticket)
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
                                        onTicketSelected(ticket)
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
        // Same restore rule as for coll tickets, tracked separately through borrowTicketIndex.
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
        // The adapter is refreshed before currentItem is set, so the pager sees the updated pages
        // when it jumps to the current kind.
        ticketAdapter?.notifyDataSetChanged()
        pricePager?.currentItem = currentTicketIndex
        // Tips and price are bound directly here too, since setting currentItem to the page
        // already shown may not fire onPageSelected.
        setReadPayTips(extraInfos[currentTicketIndex])

        bindTicketItem2(getCurrentTicketInfo())
        showUseTicketLayout()
        refreshRedPacketView()
    }
}
