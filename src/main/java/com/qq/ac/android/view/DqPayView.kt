/*
 * Shows the point-coupon purchase options in a three-column grid, lets the user pick one, and
 * starts a Midas game payment for the chosen count. DqPayViewPresent holds the option list, the
 * selected index and the balance, and this view only renders what it reports. The month-ticket
 * dialog presenter comes in through setDialogPresent. Every call on it is null-safe, so until it
 * is set, load and payment results do not reach the dialog. After a load, the option matching the
 * dialog's selected count is preselected. After a payment, the dialog is shown again and, on
 * success, its counts are updated.
 */
package com.qq.ac.android.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.bean.MidasPayResponse
import com.qq.ac.android.core.callback.IPayCallback
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.midas.MidasPresenter
import com.qq.ac.android.monthticket.IMonthTicketDialogContract
import com.qq.ac.android.presenter.DqPayViewPresent
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.fragment.dialog.MonthTicketVoteDialog
import com.qq.ac.android.view.interfacev.IDqPayView
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.text.T11TextView
import com.qq.ac.android.view.uistandard.text.T15TextView

import org.json.JSONObject

class DqPayView : RelativeLayout, IDqPayView.IDqView, View.OnClickListener, IPayCallback {
    /**
     * Supplies the pay-type data and selection state that the grid, the balance text and the
     * payment call all read.
     */
    private val presenter = DqPayViewPresent(this)
    /**
     * Stays null until setDialogPresent is called, and every use is null-safe, so dialog updates
     * are silently skipped before then.
     */
    private var dialogPresent: IMonthTicketDialogContract.IMonthTicketDialogPresenter? = null

    private var backBtn: ImageView? = null
    private var itemList: RecyclerView? = null
    private var itemAdapter: DqItemAdapter? = null
    private var accountMsg: T11TextView? = null
    private var tipsBtnLayout: LinearLayout? = null
    private var tipsLayout: LinearLayout? = null
    /**
     * Cached once and changed in place by the tip animators, then assigned back so the changed
     * height and margin take effect in layout.
     */
    private var tipsLayoutParams: LinearLayout.LayoutParams? = null
    private var arrow: ImageView? = null
    private var sureBtn: T15TextView? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * The cast of tipsLayout's params to LinearLayout.LayoutParams is not null-safe, so the layout
     * must contain tips_layout inside a LinearLayout or construction throws.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_dq_pay, this)
        backBtn = findViewById(R.id.back)
        itemList = findViewById(R.id.item_list)
        accountMsg = findViewById(R.id.account_msg)
        tipsBtnLayout = findViewById(R.id.tips_btn_layout)
        val tipsBtn: T11TextView? = findViewById(R.id.tips_btn)
        arrow = findViewById(R.id.arrow)
        tipsLayout = findViewById(R.id.tips_layout)
        tipsLayoutParams = tipsLayout?.layoutParams as LinearLayout.LayoutParams
        sureBtn = findViewById(R.id.sure_btn)
        // Span count 3 with vertical orientation fills rows of three options and scrolls downward.
        layoutManager = GridLayoutManager(context, 3)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        itemAdapter = DqItemAdapter()
        itemList?.layoutManager = layoutManager
        itemList?.adapter = itemAdapter
        itemList?.addItemDecoration(SpaceItemDecoration())
        backBtn?.setOnClickListener(this)
        tipsBtnLayout?.setOnClickListener(this)
        sureBtn?.setOnClickListener(this)
    }

    /**
     * Runs the same setup as the single-argument constructor and is used when the view is inflated
     * from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_dq_pay, this)
        backBtn = findViewById(R.id.back)
        itemList = findViewById(R.id.item_list)
        accountMsg = findViewById(R.id.account_msg)
        tipsBtnLayout = findViewById(R.id.tips_btn_layout)
        val tipsBtn: T11TextView? = findViewById(R.id.tips_btn)
        arrow = findViewById(R.id.arrow)
        tipsLayout = findViewById(R.id.tips_layout)
        tipsLayoutParams = tipsLayout?.layoutParams as LinearLayout.LayoutParams
        sureBtn = findViewById(R.id.sure_btn)
        layoutManager = GridLayoutManager(context, 3)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        itemAdapter = DqItemAdapter()
        itemList?.layoutManager = layoutManager
        itemList?.adapter = itemAdapter
        itemList?.addItemDecoration(SpaceItemDecoration())
        backBtn?.setOnClickListener(this)
        tipsBtnLayout?.setOnClickListener(this)
        sureBtn?.setOnClickListener(this)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * Shows the dialog again and unchecks the ticket. It then selects the option whose count
     * matches the dialog's selected count, using 0 when no dialog is set, before rebinding the
     * grid and the balance text.
     */
    override fun getDqPayInfoSuccess() {
        dialogPresent?.show2()
        dialogPresent?.setTicketChecked(false)
        presenter.setSelectedIndex(presenter.findPayTypeIndex(dialogPresent?.getSelectedCount()
                ?: 0))
        itemAdapter?.notifyDataSetChanged()
        accountMsg?.text = "我的：点券" + presenter.getDqCount()
    }

    /**
     * A failed load only shows the dialog again and leaves the grid and balance unchanged.
     */
    override fun getDqPayInfoFailed() {
        dialogPresent?.show2()
    }

    /**
     * Grows the tips panel from 0 to 80dp over 200ms, with the top margin kept at a quarter of the
     * height. With integer division, an animated height of 41px gives a 10px margin.
     */
    fun expandTips() {
        val valueAnimator = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(80f))
        valueAnimator.addUpdateListener {
            tipsLayoutParams?.height = it.animatedValue as Int
            tipsLayoutParams?.topMargin = (it.animatedValue as Int) / 4
            tipsLayout?.layoutParams = tipsLayoutParams
        }
        valueAnimator.duration = 200
        valueAnimator.start()
    }


    /**
     * Mirrors expandTips from 80dp down to 0, ending with zero height and zero margin.
     */
    fun collapseTips() {
        val valueAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(80f), 0)
        valueAnimator.addUpdateListener {
            tipsLayoutParams?.height = it.animatedValue as Int
            tipsLayoutParams?.topMargin = (it.animatedValue as Int) / 4

            tipsLayout?.layoutParams = tipsLayoutParams
        }
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                dialogPresent?.setProgressVisible(true)
            }
            R.id.tips_btn_layout -> {
                // A measured height of 0 counts as collapsed. The arrow is turned 180 degrees
                // while the panel is open and back to 0 when it closes.
                if (tipsLayout?.height == 0) {
                    expandTips()
                    arrow?.rotation = 180f
                } else {
                    collapseTips()
                    arrow?.rotation = 0f
                }
            }
            R.id.sure_btn -> {
                // The network check comes before the dialog is cancelled, so the dialog stays open
                // when the device is offline.
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
                    return
                }
                dialogPresent?.cancel()
                // This needs the view's context to be an Activity, otherwise the cast throws.
                val act = context as Activity
                val model = MidasPresenter.getMidasModel(act)
                // Passes the selected count as a string and registers this view as the payment
                // callback, so the result comes back through onPaySuccess or onPayCancel.
                model.startGamePay(act, this, presenter.getSelectedCount().toString(), "false", null, "month_ticket")
            }
        }
    }

    fun setDialogPresent(dialogPresent: IMonthTicketDialogContract.IMonthTicketDialogPresenter) {
        this.dialogPresent = dialogPresent
    }


    /**
     * Result code 0 shows the dialog, makes it non-cancelable and moves its counts from the pay
     * step to the close step with the bought amount. Codes 2 and -1 only show the dialog again.
     * Any other code, or a null response, does nothing.
     */
    override fun onPaySuccess(response: MidasPayResponse?) {
        when (response?.resultCode) {
            0 -> {
                dialogPresent?.show2()
                dialogPresent?.setCancelable2(false)
                dialogPresent?.updateCounts(MonthTicketVoteDialog.STEP_CLOSE, MonthTicketVoteDialog.STEP_PAY, presenter.getSelectedCount())
            }
            2 -> {
                dialogPresent?.show2()
            }
            -1 -> {
                dialogPresent?.show2()
            }
        }
    }

    /**
     * On cancel, the dialog is shown again and the login page is opened.
     */
    override fun onPayCancel() {
        dialogPresent?.show2()
        UIHelper.openLogin(context)
    }

    /**
     * Builds a JSON string with comic_id taken from the dialog's vote text and refer taken from
     * its page name. Missing values become empty strings, and an exception returns an empty
     * string.
     */
    fun getExtInfoForPageLoad(): String {
        try {
            val json = JSONObject()
            json.put("comic_id", dialogPresent?.getVoteText() ?: "")
            json.put("refer", dialogPresent?.getPageName() ?: "")
            return json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Same as the page-load info, plus the currently selected count under num.
     */
    fun getExtInfoForClick(): String {
        try {
            val json = JSONObject()
            json.put("comic_id", dialogPresent?.getVoteText() ?: "")
            json.put("num", presenter.getSelectedCount())
            json.put("refer", dialogPresent?.getPageName() ?: "")
            return json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun showDqPayEmpty() {
    }

    /**
     * Cancels the dialog and asks the presenter to reload the options, whose result arrives in
     * getDqPayInfoSuccess or getDqPayInfoFailed.
     */
    fun close() {
        dialogPresent?.cancel()
        presenter.loadDqPayInfo()
    }

    fun release() {
        // Unsubscribes the presenter, so later load results no longer reach this view.
        presenter.unSubscribe()
    }

    inner class DqItemAdapter : RecyclerView.Adapter<DqItemAdapter.DqItemHolder>() {
        /**
         * The item count comes from the presenter's visible pay types, so it changes only after a
         * reload and notifyDataSetChanged.
         */
        override fun getItemCount(): Int = presenter.getVisiblePayTypeCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DqItemHolder {
            // Inflating with a null parent drops the root layout params declared in the item XML.
            val itemView = LayoutInflater.from(this@DqPayView.context).inflate(R.layout.layout_read_pay_dq_item, null)
            return DqItemHolder(itemView)
        }

        override fun onBindViewHolder(holder: DqItemHolder, position: Int) {
            // The cast is not null-safe, so each item layout needs money_count inside a
            // LinearLayout.
            val marginParam = holder.moneyCount?.layoutParams as LinearLayout.LayoutParams
            if (presenter.isSelected(position)) {
                // An option with no gift text gets the no-discount background and a 0 bottom
                // margin. A gift gets the discount background and a 10dp margin.
                if (TextUtils.isEmpty(presenter.getPayTypeGift(position))) {
                    holder.bgImage?.setImageResource(R.drawable.read_pay_no_discount_bg_press)
                    marginParam.bottomMargin = ScreenUtils.dpToPx(0f)
                } else {
                    holder.bgImage?.setImageResource(R.drawable.read_pay_has_discount_bg_press)
                    marginParam.bottomMargin = ScreenUtils.dpToPx(10f)
                }
                // Text type 9 marks the selected option, and type 3 is used for unselected ones.
                holder.dqCount?.setTextType(9)
                holder.moneyCount?.setTextType(9)

            } else {
                if (TextUtils.isEmpty(presenter.getPayTypeGift(position))) {
                    holder.bgImage?.setImageResource(R.drawable.read_pay_no_discount_bg_normal)
                    marginParam.bottomMargin = ScreenUtils.dpToPx(0f)
                } else {
                    holder.bgImage?.setImageResource(R.drawable.read_pay_has_discount_bg_normal)
                    marginParam.bottomMargin = ScreenUtils.dpToPx(10f)
                }
                holder.dqCount?.setTextType(3)
                holder.moneyCount?.setTextType(3)
            }
            holder.dqCount?.text = presenter.getPayTypeCount(position).toString() + "点券"
            holder.moneyCount?.text = "(" + presenter.getPayTypePrice(position) + "元)"
            holder.giftMsg?.text = presenter.getPayTypeGift(position)

            // The listener captures the position at bind time. Rebinding every item restyles both
            // the old and the new selection.
            holder.itemView.setOnClickListener {
                presenter.setSelectedIndex(position)
                this.notifyDataSetChanged()
            }
        }

        inner class DqItemHolder(item: View) : RecyclerView.ViewHolder(item) {
            var bgImage: ImageView? = null
            var dqCount: ThemeTextView? = null
            var moneyCount: ThemeTextView? = null
            var giftMsg: ThemeTextView? = null

            init {
                bgImage = item.findViewById(R.id.item_bg)
                dqCount = item.findViewById(R.id.dq_count)
                moneyCount = item.findViewById(R.id.money_count)
                giftMsg = item.findViewById(R.id.gift_msg)
            }
        }
    }

    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Each item gets 8dp on both sides and 16dp below, so neighbouring columns end up 16dp
            // apart.
            outRect.bottom = ScreenUtils.dpToPx(16f)
            outRect.left = ScreenUtils.dpToPx(8f)
            outRect.right = ScreenUtils.dpToPx(8f)
        }
    }
}
