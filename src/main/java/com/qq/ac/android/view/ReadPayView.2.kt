package com.qq.ac.android.view

import android.animation.ValueAnimator
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qq.ac.android.R
import com.qq.ac.android.bean.DqPayInfo
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.ReadPayTicketItem
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.manager.GDTReadPayManager
import com.qq.ac.android.library.manager.ReadPayManager
import com.qq.ac.android.presenter.TicketAndChapterPayPresent
import com.qq.ac.android.reader.comic.pay.IReadPayView
import com.qq.ac.android.reader.comic.pay.data.ReadPayVolumeInfo
import com.qq.ac.android.reader.comic.pay.ui.ReadPayVolumeView
import com.qq.ac.android.utils.FullScreenUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.interfacev.ITicketAndChapterPay
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

class ReadPayView : RelativeLayout, View.OnClickListener, ITicketAndChapterPay, IPayCallback {

    private var payView: IReadPayView? = null

    private var payInfo: ReadPayInfo? = null

    private var payListener: OnReadPayListener? = null

    private var payPresenter: TicketAndChapterPayPresent? = null

    private var isShowing: Boolean = false

    private var currentTicketIndex: Int = 0

    private var autoBuyEnabled: Boolean = false

    private var lastClickTime: Long = 0L

    private var isGdtAdMode: Boolean = false

    private var chapterId: String = ""

    private val animationDuration: Long

    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Each cell gets 8dp on both sides, so adjacent columns end up 16dp apart with 8dp at the
         * outer edges. Every row gets 16dp below it.
         */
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

    private var payContainer: View? = null

    private var layoutParams: RelativeLayout.LayoutParams? = null

    private var layoutPrice: View? = null

    private var pricePager: ViewPager? = null

    private var volumeView: ReadPayVolumeView? = null

    private var vClubDiscount: TextView? = null

    private var buyVolumeTipsLayout: View? = null

    /** 实付**/
    private var realPayCount: ThemeTextView? = null

    private var realMoneyCount: ThemeTextView? = null

    private var discountLayout: View? = null

    private var originalPrice: StrikethroughTextView? = null

    /** 折扣信息**/
    private var discountTips: ThemeTextView? = null

    private var topAccountMsg: ThemeTextView? = null

    private var buyDqItemList: RecyclerView? = null

    private var dqAdapter: DqItemAdapter? = null

    private var dqLayoutManager: GridLayoutManager? = null

    private var buyDqAccountMsg: TextView? = null

    private var buyDqTipsLayout: View? = null

    /** 单按钮**/
    private var layoutOneBtn: View? = null

    /** 按钮**/
    private var actionButton: ThemeTextView? = null

    private var ivAd: ImageView? = null

    private var actionIcon: ImageView? = null

    private var actionLayout: RelativeLayout? = null

    private var oneBtnTag: TextView? = null

    private var oneBtnText: TextView? = null

    /** 双按钮**/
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

    private var layoutAlready: View? = null

    private var backPayTips: TextView? = null

    private var backPayTicketCount: TScanTextView? = null

    private var redPacketIcon: ImageView? = null

    private var payButton: ThemeButton2? = null

    private var layoutEvent: View? = null

    private var headPic: ImageView? = null

    private var headPicParams: RelativeLayout.LayoutParams? = null

    private var headMsg: TextView? = null

    private var showAnimation: TranslateAnimation? = null

    private var hideAnimation: TranslateAnimation? = null

    private var collTicketIndex: Int = -1

    private var borrowTicketIndex: Int = -1

    fun layoutAdView() {
        headPic?.setImageResource(R.drawable.read_pay_wait_ad_pic)
        headPicParams?.width = ScreenUtils.dp2px(255f)
        headPicParams?.height = ScreenUtils.dp2px(164f)
        headPic?.layoutParams
        layoutParams?.topMargin = ScreenUtils.dp2px(144f)
        payContainer?.layoutParams = layoutParams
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

    override fun showReadPayInfo(readPayInfo: ReadPayInfo, chapterId: String) {
        payView?.showReadPayError()
        setData(readPayInfo, payListener, payView)
    }

    override fun onPayCountChanged(payCount: Int) {
        payView?.showReadPayError()
        super.onPayCountChanged(payCount)
    }

    override fun onReadPaySuccess(readPayInfo: ReadPayInfo) {
        payView?.showReadPayError()
        setData(readPayInfo, payListener, payView)
    }

    fun showAdButtons() {
        GDTReadPayManager.setAdMode(false)
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        // With no payInfo, the remaining count shown is 0.
        ReadPayManager.setAdLeftButton(leftBtn, leftLabel, leftTag, payInfo?.adRemainCount ?: 0)
        // A null payInfo counts as not enough balance, as does a false isEnoughPay.
        ReadPayManager.setBuyTicketRightButton(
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

    fun showCollTicketButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.setCollTicketLeftButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.setBuyTicketRightButton(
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

    fun showUseTicketButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.setUseTicketLeftButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.setUseTicketRightButton(rightBtn, rightLabel, rightTagLayout)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    fun showBuyChapterButton() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showOneButtonLayout()
        ReadPayManager.setBuyButton(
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

    fun showUseTicketButton() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showOneButtonLayout()
        ReadPayManager.setUseTicketButton(actionButton, actionIcon, actionLayout)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    fun showWaitFreeButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.setWaitFreeLeftButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.setBuyTicketRightButton(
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

    fun showLimitFreeButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showTwoButtonLayout()
        ReadPayManager.setLimitFreeLeftButton(leftBtn, leftLabel, leftTag)
        ReadPayManager.setUseTicketRightButton(rightBtn, rightLabel, rightTagLayout)
        showAlreadyReadLayout()
        updateChapterNav()
        refreshRedPacketView()
    }

    fun showGiftTicketButtons() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showPayPanel()
        ReadPayManager.setGiftTicketButtons(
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
        // A null payInfo or a null giftTicketNum shows the literal text "null", since toString on
        // a null reference returns "null".
        backPayTicketCount?.text = (payInfo?.giftTicketNum).toString()
        showBackPayLayout()
        refreshRedPacketView()
    }

    fun updateDqAccountMsg() {
        // String templates render a null payInfo as "null" for both counts.
        bottomAccountMsg?.text =
            "\u6211\u7684\uff1a\u70b9\u5238${payInfo?.dqCount}  \u9605\u70b9${payInfo?.ydCount}"
    }

    fun updateTicketAccountMsg() {
        bottomAccountMsg?.text =
            "\u6211\u7684\uff1a\u501f\u9605\u5238${payInfo?.borrowTicketCount}  \u6c38\u4e45\u5238${payInfo?.collTicketCount}"
    }

    fun updatePriceTips(price: String, discount: String, ydTips: String?) {
        // The layout is hidden only when discount is empty and ydTips is an empty string. A null
        // ydTips leaves the layout visible, and with a discount present it renders as "null" after
        // it.
        if (discount.isEmpty() && ydTips != null && ydTips.isEmpty()) {
            discountLayout?.visibility = View.GONE
        } else {
            discountLayout?.visibility = View.VISIBLE
            originalPrice?.text = price
            if (discount.isEmpty()) {
                discountTips?.text = ydTips
            } else {
                val string = SpannableString("$discount $ydTips")
                // Only the first discount.length characters are coloured. With a 3-character
                // discount, characters 0 to 2 are coloured, and the space and ydTips are not.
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

    fun showBuyDqLayout() {
        hideAllViews()
        resetLayout()
        ReadPayManager.setNormalButton(actionButton, actionIcon, actionLayout)
        refreshRedPacketView()
        actionButton?.text = "\u786e\u8ba4\u5145\u503c"
        buyDqAccountMsg?.text =
            "\u6211\u7684\uff1a\u70b9\u5238${payInfo?.dqCount}  \u9605\u70b9${payInfo?.ydCount}"
        // Under FULL_BUY the target is the whole-book recharge price. Otherwise it is the current
        // ticket's coin amount. A missing value falls back to 0.
        val rechargePrice = if (payInfo?.checkChapterState() == "FULL_BUY") {
            payInfo?.rechargePrice ?: 0
        } else {
            getCurrentTicketInfo()?.rechargeCoin ?: 0
        }
        // Among the first six options, select the first that covers the price, else the sixth
        var selected = false
        dqTypeList.forEachIndexed { index, info ->
            if (index <= 5) {
                info.isSelected = false
                // A price of zero or less selects index 0. Each option at index 0 to 5 is first
                // cleared, then the first whose count covers rechargePrice is selected, or index 5
                // if none does. With counts 6, 30, 68, 98, 198, 648 and a price of 50, index 2
                // (68) is selected. Items past index 5 keep their old flag, and with fewer than
                // six items and none covering the price, nothing is selected.
                if (!selected && (rechargePrice <= info.count || index == 5)) {
                    info.isSelected = true
                    selected = true
                }
            }
        }
        // The adapter, layout manager and decoration are created once and reused on later calls.
        // Adding the decoration again would stack another 16dp of bottom offset and 8dp of side
        // offset on every item.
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

    fun payByTicket(item: ReadPayTicketItem?) {
        if (item != null && item.isEnoughPay) {
            payView?.showLoading()
            // Pager page 0 buys with type "2", the same code payByVolume uses for the coll ticket.
            // Any other page buys with type "1".
            if (pricePager?.currentItem == 0) {
                payPresenter?.let { presenter ->
                    payInfo?.comicId?.let { presenter.buyTicket(it, "2", item.count) }
                }
            } else {
                payPresenter?.let { presenter ->
                    payInfo?.comicId?.let { presenter.buyTicket(it, "1", item.count) }
                }
            }
        } else {
            // A null item is handled like one the balance cannot cover.
            checkFirstPayGuide()
        }
    }

    fun showWholeBookLayout() {
        hideAllViews()
        showNormalLayout()
        ReadPayManager.setNormalButton(actionButton, actionIcon, actionLayout)
        showWaitLayout()
        bindReadPayInfo()
        val string = SpannableString(
            "\u6574\u672c\u653e\u51fa,\u4e00\u53e3\u6c14\u770b\u5b8c\n" + payInfo?.totalReadTips
        )
        // Offset 10 is the newline after the header line, so both spans cover the line break and
        // all of totalReadTips. Changing the header text means changing this offset too. When
        // totalReadTips is null, the string appended is "null".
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

    fun showLoginLayout() {
        hideAllViews()
        headMsg?.visibility = View.GONE
        showBottomBar()
        ReadPayManager.setLoginButton(actionButton, actionIcon, actionLayout)
        actionButton?.text = "\u767b\u5f55\u7acb\u523b\u770b"
        showUseTicketLayout()
    }

    fun payByVolume(info: ReadPayVolumeInfo) {
        if (volumeView?.isVolumeSelected() == true) {
            if (info.isEnoughPay) {
                payView?.showLoading()
                // The !! throws when payInfo or its comicId is null, so this branch needs both to
                // be set.
                payPresenter?.buyVolume(payInfo?.comicId!!, info.volumeId)
            } else {
                checkFirstPayGuide()
            }
        } else if (volumeView?.isCollTicketSelected() == true) {
            // This needs collTicket to hold at least one element. If it is empty, get(0) throws.
            // When neither a volume nor a coll ticket is selected, the method does nothing.
            val item = payInfo?.collTicket?.get(0)
            if (item != null && item.isEnoughPay) {
                payView?.showLoading()
                payPresenter?.let { presenter ->
                    payInfo?.comicId?.let { presenter.buyTicket(it, "2", item.count) }
                }
            } else {
                checkFirstPayGuide()
            }
        }
    }

    fun updateBuyButtonText(isEnoughPay: Boolean) {
        topAccountMsg?.text =
            "\u6211\u7684\uff1a\u70b9\u5238${payInfo?.dqCount}  \u9605\u70b9${payInfo?.ydCount}"
        // Priority order: enough balance, then the first-pay text (only while the tip has not yet
        // been recorded as shown), then the recharge text.
        if (isEnoughPay) {
            actionButton?.text = "\u786e\u8ba4\u8d2d\u4e70"
        } else if (payInfo?.isFirstPay == true && !SharedPreferencesUtil.hasShownFirstPayTips()) {
            actionButton?.text = resources.getString(R.string.first_pay_tips)
        } else {
            actionButton?.text = "\u4f59\u989d\u4e0d\u8db3\uff0c\u53bb\u5145\u503c"
        }
    }

    fun showOneButtonLayout() {
        // The single-button and two-button layouts both reveal layoutAlready. Each show method
        // calls hideAllViews first, so only one of the two is left visible.
        layoutOneBtn?.visibility = View.VISIBLE
        layoutAlready?.visibility = View.VISIBLE
    }

    fun expandPayContainer() {
        // Animates the container height from 0 to 80dp over 200ms. The params are reassigned on
        // every frame because changing a field alone does not request a new layout. This shares
        // layoutParams with layoutAdView, so the top margin set there is kept.
        val animator = ValueAnimator.ofInt(0, ScreenUtils.dp2px(80f))
        animator.addUpdateListener {
            layoutParams?.height = it.animatedValue as Int
            payContainer?.layoutParams = layoutParams
        }
        animator.duration = 200L
        animator.start()
    }

    fun showTwoButtonLayout() {
        layoutTwoBtn?.visibility = View.VISIBLE
        layoutAlready?.visibility = View.VISIBLE
    }

    fun bindTicketItem(item: ReadPayTicketItem?) {
        // With a null item, every text is set to empty and the button takes the not-enough-balance
        // path.
        realPayCount?.text = item?.payDq ?: ""
        updateVipLabel(item?.vDiscountTips ?: "", item?.vPayDq ?: "")
        updatePriceTips(item?.price ?: "", item?.discountTips ?: "", item?.ydTips)
        buyVolumeTipsLayout?.visibility = View.VISIBLE
        updateBuyButtonText(item?.isEnoughPay == true)
    }

    private var dqTypeList: MutableList<DqPayInfo.DqTypeInfo> = ArrayList()
}
