/*
 * A bottom dialog for buying a novel. loadNovel asks BuyNovelPresenter for purchase info, and the
 * answer comes back through onBuyNovelLoaded or onBuyNovelInfoFailed; bindPrices then fills the
 * price, account and button views from the stored buyInfo. The buy button takes one of three
 * paths, chosen by the info's state strings: buy directly, start a first recharge that waits on
 * RxBus event 13, or pay through Midas. A successful payment reloads the info with afterPayment
 * set to true, and the dialog buys by itself once the balance covers the price. The purchase
 * result goes out as a JSON object on RxBus event 14.
 */
package com.qq.ac.android.readengine.ui.activity.dialog

import android.app.Activity
import android.content.res.Resources
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qq.ac.android.R
import com.qq.ac.android.bean.MidasPayResponse
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.midas.MidasPresenter
import com.qq.ac.android.readengine.bean.response.BuyNovelInfoResponse
import com.qq.ac.android.readengine.presenter.BuyNovelPresenter
import com.qq.ac.android.readengine.ui.interfacev.IBuyNovel
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView
import org.json.JSONObject
import rx.functions.Action1

class NovelPayInterceptDlg(activity: Activity) : BaseBottomDialog(activity), View.OnClickListener, IPayCallback, IBuyNovel {
    private var presenter: BuyNovelPresenter? = null

    private var activity0: Activity
    private var closeView: View? = null
    private var discountPriceView: ThemeTextView? = null
    private var buyDiscountView: ThemeTextView? = null
    private var totalPriceView: ThemeTextView? = null
    private var accountView: ThemeTextView? = null
    private var buyButton: ThemeButton2? = null
    private var msgFrame: View? = null
    private var progressView: View? = null
    private var buyInfo: BuyNovelInfoResponse? = null
    private var novelId: String? = null
    /**
     * This value is passed to openLoginForResult in exitPage, and nothing in this class ever
     * reassigns it.
     */
    private var sourceType: Int = 2

    init {
        activity0 = activity
        // The views are inflated and bound here, so the view fields exist before any bindInfo or
        // loadNovel call.
        setContentView(createContentView())
        presenter = BuyNovelPresenter(this)
        setCanceledOnTouchOutside(false)
    }

    fun bindInfo(t: BuyNovelInfoResponse?): NovelPayInterceptDlg {
        this.buyInfo = t
        bindPrices()
        return this
    }

    /**
     * buyInfo is cleared before the request so that onBuyNovelInfoFailed can tell that no info was
     * ever loaded. Passing false keeps onBuyNovelLoaded from buying automatically.
     */
    fun loadNovel(novelId: String): NovelPayInterceptDlg {
        this.novelId = novelId
        showProgress(true)
        buyInfo = null
        presenter?.loadBuyNovelInfo(novelId, false)
        return this
    }

    /**
     * This needs novelId to have been set by loadNovel, or the non-null assertion throws. A user
     * who is not logged in is sent to login and the dialog closes.
     */
    fun buy() {
        if (!NetWorkManager.getInstance().net()) {
            ToastHelper.showWarningToastRes(activity0, R.string.net_error)
        } else if (isLoggedIn()) {
            presenter?.buyNovel(novelId!!)
        } else {
            exitPage()
        }
    }

    fun isLoggedIn(): Boolean {
        return LoginManager.isLoggedIn()
    }

    fun startRecharge() {
        SharedPreferencesUtil.setNovelFirstCharge(false)
        buyButton?.setText("余额不足，充值并购买")
        // If buyInfo, data or rechargePrice is null, 300 is used. A NumberFormatException from
        // this conversion is caught in onClick, and by then the first-charge flag and the button
        // text have already changed.
        val price = buyInfo?.data?.rechargePrice?.toInt() ?: 300
        UIHelper.openDqPayWithMonkey(activity0, true, false, null, null, 11, price)

        // The listener unsubscribes in its first callback, so it runs at most once. A result of 0
        // reloads the info with afterPayment true. Results of -1 and -2 leave the dialog as it is.
        RxBus.getInstance().subscribe(this, 13, object : Action1<Int?> {
            override fun call(result: Int?) {
                RxBus.getInstance().unsubscribe2(this@NovelPayInterceptDlg, 13)
                when (result) {
                    -1, -2 -> {
                    }
                    0 -> {
                        showProgress(false)
                        getPresenter()?.loadBuyNovelInfo(getNovelId()!!, true)
                    }
                }
            }
        })
    }

    fun getNovelId(): String? {
        return novelId
    }

    fun getPresenter(): BuyNovelPresenter? {
        return presenter
    }

    fun showMessageFrame() {
        // This undoes showProgress: the window goes back to the bottom with its slide animation,
        // and the spinner is replaced by the message frame.
        window.setWindowAnimations(R.style.BottomDialog_Animation)
        window.setGravity(Gravity.BOTTOM)
        progressView?.visibility = View.GONE
        msgFrame?.visibility = View.VISIBLE
    }

    fun createContentView(): View {
        contentView = LayoutInflater.from(activity0).inflate(R.layout.dlg_novel_pay_intercept, null)
        // The content is sized to the full real screen, not the usable area.
        val params = ViewGroup.LayoutParams(ScreenUtils.getRealScreenWidth(), ScreenUtils.getRealScreenHeight())
        contentView.layoutParams = params
        bindViews(contentView)
        return contentView
    }

    override fun onPayCancel() {
        exitPage()
    }

    fun bindViews(view: View) {
        mainView = contentView.findViewById<ViewGroup>(R.id.main)

        closeView = view.findViewById(R.id.dlg_close)
        discountPriceView = view.findViewById<View>(R.id.discount_price) as ThemeTextView
        buyDiscountView = view.findViewById<View>(R.id.buy_novel_discount) as ThemeTextView
        totalPriceView = view.findViewById<View>(R.id.total_price) as ThemeTextView
        msgFrame = view.findViewById(R.id.msg_frame)
        progressView = view.findViewById(R.id.progress)
        // Assigning flags replaces every existing paint flag, which is why anti-aliasing is
        // switched back on in the next line.
        totalPriceView?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        totalPriceView?.paint?.isAntiAlias = true
        accountView = view.findViewById<View>(R.id.account) as ThemeTextView
        buyButton = view.findViewById(R.id.dlg_btn)
        closeView?.setOnClickListener(this)
        buyButton?.setOnClickListener(this)
    }

    fun payWithMidas(rechargePrice: String?) {
        MidasPresenter.getInstance(activity0)
                      .startPay(activity0, this, rechargePrice, "false", null, "user_novel")
    }

    fun bindPrices() {
        discountPriceView?.run {
            try {
                // The format gets the raw payPrice and payPrice divided by 100. For example, 250
                // gives "2.5". A null payPrice turns into the text "null". A missing resource
                // leaves the text unchanged.
                text = String.format(context.resources.getString(R.string.novel_pay_price), buyInfo?.data?.payPrice, (buyInfo?.data?.payPrice?.toFloat()?.div(100)).toString())
            } catch (e: Resources.NotFoundException) {
            }
        }
        val novelPrice = buyInfo?.data?.novelPrice
        // The struck-through total price is shown only when novelPrice is present.
        if (novelPrice == null) {
            totalPriceView?.visibility = View.GONE
        } else {
            totalPriceView?.visibility = View.VISIBLE
            totalPriceView?.text = "${novelPrice}点券"
        }

        buyDiscountView?.let {
            it.text = buyInfo?.data?.buyTotalTips
        }

        accountView?.run {
            try {
                text = String.format(context.resources.getString(R.string.novel_account), buyInfo?.data?.dqCount, buyInfo?.data?.ydCount)
            } catch (e: Resources.NotFoundException) {
            }
        }

        // These branches test the same conditions as onClick. Change both together, or the label
        // and the action will disagree.
        if (buyInfo?.data?.coinEnoughState == "2") {
            //足够点券数量
            buyButton?.setText("确认购买")
        } else if (buyInfo?.data?.firstPayState == "2" && SharedPreferencesUtil.isNovelFirstCharge()) {
            //还没充过值
            buyButton?.setText(context.resources.getString(R.string.first_pay_tips))
        } else {
            buyButton?.setText("余额不足，充值并购买")
        }
    }


    /**
     * With false, the current prices stay visible behind the spinner. Animations are turned off
     * while the window sits centered.
     */
    private fun showProgress(hideMessageFrame: Boolean) {
        window.setWindowAnimations(0)
        window.setGravity(Gravity.CENTER)
        progressView?.visibility = View.VISIBLE
        if (hideMessageFrame) {
            msgFrame?.visibility = View.GONE
        }
    }

    /**
     * This path is used both when the user is not logged in and when a payment is cancelled.
     */
    fun exitPage() {
        UIHelper.openLoginForResult(activity0, sourceType)
        dismiss()
    }

    /**
     * If dqCount is missing it counts as 0, and if payPrice is missing it counts as 1, so missing
     * data never triggers a purchase. For example, dqCount 300 and payPrice 250 lead to buy().
     * buy() runs before bindInfo, and a null response throws at the assertion.
     */
    override fun onBuyNovelLoaded(response: BuyNovelInfoResponse?, afterPayment: Boolean) {
        showMessageFrame()
        if (afterPayment) {
            val dqCount = response?.data?.dqCount?.toLong() ?: 0
            val payPrice = response?.data?.payPrice?.toLong() ?: 1
            if (dqCount >= payPrice) {
                showProgress(false)
                //已经达到购买条件，直接购买
                buy()
            }
        }
        bindInfo(response!!)
    }

    /**
     * The failure is broadcast with code -1 and the exception text, and the dialog stays open.
     */
    override fun onBuyNovelFailed(e: Throwable) {
        showMessageFrame()
        val jsonObject = JSONObject()
        jsonObject.put("code", -1)
        jsonObject.put("params", e.toString())
        RxBus.getInstance().post(14, jsonObject)
    }

    override fun onBuyNovelInfoFailed(e: Throwable?) {
        showMessageFrame()
        // A null buyInfo means no load has ever succeeded, so there is nothing to show and the
        // dialog closes. Otherwise the earlier prices stay on screen.
        if (buyInfo == null) {
            dismiss()
        }
        ToastHelper.showWarningToast(activity0, "获取小说购买信息失败\n${e?.message}")
    }

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.dlg_btn -> {
                when {
                    buyInfo?.data?.coinEnoughState == "2" -> {
                        showProgress(false)
                        buy()
                    }
                    // Any NumberFormatException from startRecharge is swallowed, which leaves no
                    // recharge started.
                    buyInfo?.data?.firstPayState == "2" && buyInfo?.data?.firstPayState == "2" && SharedPreferencesUtil.isNovelFirstCharge() -> try {
                        startRecharge()
                    } catch (nfe: NumberFormatException) {

                    }
                    else -> {
                        //米大师支付
                        payWithMidas(buyInfo?.data?.rechargePrice)
                    }
                }
            }
            view?.id == R.id.dlg_close -> dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter is told to unsubscribe once the window is detached.
        presenter?.unSubscribe()
    }

    override fun show() {
        super.show()
    }

    /**
     * Success is broadcast with code 1 before the dialog closes.
     */
    override fun onBuyNovelFinished() {
        val jsonObject = JSONObject()
        jsonObject.put("code", 1)
        jsonObject.put("params", "success")
        RxBus.getInstance().post(14, jsonObject)
        dismiss()
    }

    /**
     * Only result code 0 reloads the info, with afterPayment true, so that the new balance can
     * trigger a purchase. Every other code leaves the dialog unchanged.
     */
    override fun onPaySuccess(response: MidasPayResponse?) {
        when (response?.resultCode) {
            0 -> {
                presenter?.loadBuyNovelInfo(novelId!!, true)
                showProgress(false)
            }
            -1 -> {
            }
            else -> {
            }
        }
    }
}
