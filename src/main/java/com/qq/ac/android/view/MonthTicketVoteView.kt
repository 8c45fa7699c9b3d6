/*
 * A month-ticket voting panel shown inside a dialog, which keeps its vote state in a
 * MonthTicketPreVotePresent built with this view as its callback target. setComicId hides the
 * dialog and requests pre-vote data. getMonthTicketPreVoteSuccess then fills the rank and account
 * texts, reshows the dialog and, on first load only, applies the presenter's default option.
 * Option clicks update the presenter's selection and the confirm button text. The confirm button
 * either votes or opens the buy flow, and the results come back through showVoteSuccess, showError
 * or showToast. Every dialog action goes through the nullable dialogPresenter, so it is skipped
 * until setDialogPresent runs.
 */
package com.qq.ac.android.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.VoteSuccessAd
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.monthticket.IMonthTicketDialogContract
import com.qq.ac.android.monthticket.IMonthTicketPreVoteContract
import com.qq.ac.android.monthticket.MonthTicketPreVotePresent
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.fragment.dialog.MonthTicketVoteDialog
import com.qq.ac.android.view.themeview.TScanTextView
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.text.T14TextView
import org.json.JSONObject

class MonthTicketVoteView : RelativeLayout, IMonthTicketPreVoteContract.IMonthTicketPreVoteView, View.OnClickListener {
    var cancelBtn: View? = null
    var titleView: T14TextView? = null
    var numText: TScanTextView? = null
    var rankNum: TScanTextView? = null
    var noRank: ThemeTextView? = null
    var weekTicketCount: ThemeTextView? = null
    var rankMsg: ThemeTextView? = null
    var voteOneItem: BuyMtItemView? = null
    var voteFiveItem: BuyMtItemView? = null
    var voteTenItem: BuyMtItemView? = null
    var voteAllIcon: ImageView? = null
    var accountMsg: ThemeTextView? = null
    var tipsBtnLayout: View? = null
    var tipsArrow: ImageView? = null
    var tipsLayout: View? = null
    var tipsLayoutParams: LinearLayout.LayoutParams? = null
    var sureBtn: ThemeTextView? = null
    /**
     * Created during property initialisation, before the constructor body runs, so the constructor
     * can already read its option values to label the three vote items.
     */
    var votePresent = MonthTicketPreVotePresent(this)
    /**
     * Stays empty until setComicId is called; it is read only when building the analytics JSON.
     */
    private var comicId: String = ""
    var dialogPresenter: IMonthTicketDialogContract.IMonthTicketDialogPresenter? = null
    /**
     * Makes the presenter's default option apply only on the first successful pre-vote load, so
     * later refreshes keep the user's choice.
     */
    var firstSelection = true

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.layout_mt_vote, this)
        cancelBtn = findViewById(R.id.cancel)
        titleView = findViewById(R.id.title)
        numText = findViewById(R.id.num_text)
        rankNum = findViewById(R.id.rank_num)
        noRank = findViewById(R.id.no_rank)
        weekTicketCount = findViewById(R.id.week_ticket_count)
        rankMsg = findViewById(R.id.rank_msg)

        voteOneItem = findViewById(R.id.vote_mt_one)
        voteOneItem?.setMsg(votePresent.minOption, "")

        voteFiveItem = findViewById(R.id.vote_mt_five)
        voteFiveItem?.setMsg(votePresent.midOption, "")

        voteTenItem = findViewById(R.id.vote_mt_ten)
        voteTenItem?.setMsg(votePresent.maxOption, "")

        voteAllIcon = findViewById(R.id.vote_mt_all)
        accountMsg = findViewById(R.id.mt_account_msg)

        tipsBtnLayout = findViewById(R.id.tips_btn_layout)
        tipsArrow = findViewById(R.id.tips_arrow)
        tipsLayout = findViewById(R.id.tips_layout)
        // The tips container must sit directly in a LinearLayout; this non-null cast throws
        // otherwise, and the expand and collapse animations reuse this params object.
        tipsLayoutParams = tipsLayout?.layoutParams as LinearLayout.LayoutParams

        sureBtn = findViewById(R.id.sure_btn)

        cancelBtn?.setOnClickListener(this)
        voteOneItem?.setOnClickListener(this)
        voteFiveItem?.setOnClickListener(this)
        voteTenItem?.setOnClickListener(this)
        voteAllIcon?.setOnClickListener(this)
        tipsBtnLayout?.setOnClickListener(this)
        sureBtn?.setOnClickListener(this)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * A failed vote brings the hidden dialog back, shows the message and posts the failure event.
     */
    override fun showError(msg: String) {
        dialogPresenter?.show2()
        ToastHelper.showAlertWhenReady(msg)
        votePresent.postVoteFailEvent()
    }

    /**
     * The dialog is reshown if pre-vote data is already loaded; otherwise the dialog presenter is
     * asked to refresh.
     */
    override fun showToast(msg: String) {
        if (votePresent.hasPreVoteInfo()) {
            dialogPresenter?.show2()
        } else {
            dialogPresenter?.refresh()
        }
        ToastHelper.showAlertWhenReady(msg)
    }

    override fun showLoading() {

    }

    /**
     * Works out the figures for the result screen from the rank. For example, at rank 1 with 500
     * tickets and 10 voted, comicCount is 500 and delta is 510. At rank 5, with 800 tickets for
     * the comic above and 500 for this one, comicCount is 301 and delta is 291. Outside ranks 1 to
     * 100, the rank-bottom count replaces the previous comic's count.
     */
    override fun showVoteSuccess(msg: String, ad: VoteSuccessAd?) {
        val rankText = votePresent.rankText
        val rank = StringUtil.objectToInt(rankText)
        val comicName = votePresent.comicTitle
        val counts = votePresent.selectedVote
        var comicCount = 0
        var delta = 0
        if (rank == 1) {
            comicCount = votePresent.comicMtCount
            delta = comicCount + counts
        } else if (2 <= rank && 100 >= rank) {
            comicCount = votePresent.comicPrevMtCount - votePresent.comicMtCount + 1
            delta = comicCount - votePresent.selectedVote
        } else {
            comicCount = votePresent.comicRankBottomMtCount - votePresent.comicMtCount + 1
            delta = comicCount - votePresent.selectedVote
        }
        dialogPresenter?.submitVote(comicName, counts, comicCount, delta, rank, votePresent.isComicForbidden ?: false, ad)
        dialogPresenter?.updateCounts(MonthTicketVoteDialog.STEP_RETRY, MonthTicketVoteDialog.STEP_VOTE, counts)
        votePresent.postVoteSuccessEvent()
        // The view must be hosted with an Activity context, because this cast throws for any other
        // context.
        UserTaskHelper.onUseMtp(context as Activity)
    }

    /**
     * The dialog is hidden while the pre-vote request runs; it is shown again by
     * getMonthTicketPreVoteSuccess, showToast or showError.
     */
    fun setComicId(comicId: String) {
        this.comicId = comicId
        dialogPresenter?.cancel()
        votePresent.requestPreVote(comicId)
    }

    fun unsubscribe() {
        votePresent.unSubscribe()
    }

    /**
     * Indexes 0 to 2 pick the three fixed options and 3 picks the all-tickets option. Any other
     * index deselects every item but is still passed to the presenter.
     */
    fun selectVoteType(index: Int) {
        voteOneItem?.setSelect(index == 0)
        voteFiveItem?.setSelect(index == 1)
        voteTenItem?.setSelect(index == 2)
        voteAllIcon?.setImageResource(when (index) {
            3 -> R.drawable.vote_mt_all_selected
            else -> R.drawable.vote_mt_all_normal
        })
        votePresent.selectOption(index)
        updateSureButton()
    }

    fun updateSureButton() {
        sureBtn?.text = votePresent.voteButtonText
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vote_mt_one -> selectVoteType(0)
            R.id.vote_mt_five -> selectVoteType(1)
            R.id.vote_mt_ten -> selectVoteType(2)
            R.id.vote_mt_all -> selectVoteType(3)
            R.id.tips_btn_layout -> {
                // A height of 0 means the tips are collapsed, so a tap made during an animation
                // counts as expanded and collapses them.
                if (tipsLayout?.height == 0) {
                    expandTips()
                    tipsArrow?.rotation = 180f
                } else {
                    collapseTips()
                    tipsArrow?.rotation = 0f
                }
            }
            R.id.sure_btn -> {
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
                    return
                }
                // isVoteEnabled decides between sending the vote and the buy path.
                if (votePresent.isVoteEnabled) {
                    // The dialog is hidden while the vote request runs; the result callbacks bring
                    // it back.
                    dialogPresenter?.cancel()
                    votePresent.vote(dialogPresenter?.report?.reportPageId)
                } else {
                    // When voting is disabled ("not enough tickets, buy"), the button loads the buy
                    // panel's data, which then opens it.
                    dialogPresenter?.setCancelable2(true)
                }
            }
            R.id.cancel -> {
                dialogPresenter?.refresh()
            }
        }
    }

    /**
     * Callback for loaded pre-vote data: it fills every text field, re-enables the dialog button
     * and resets the tips area.
     */
    override fun getMonthTicketPreVoteSuccess() {
        dialogPresenter?.show2()
        titleView?.text = "《${votePresent.comicTitle}》"
        // The rank number and its label show only when the comic is ranked; otherwise the no-rank
        // text replaces them.
        if (votePresent.isInRank) {
            numText?.visibility = View.VISIBLE
            rankNum?.visibility = View.VISIBLE
            noRank?.visibility = View.GONE
            rankNum?.text = votePresent.rankText
        } else {
            numText?.visibility = View.GONE
            rankNum?.visibility = View.GONE
            noRank?.visibility = View.VISIBLE
        }
        weekTicketCount?.text = votePresent.firstDescription
        rankMsg?.text = votePresent.secondDescription
        accountMsg?.text = votePresent.myTicketText
        updateSureButton()
        dialogPresenter?.setButtonEnabled(true)

        if (firstSelection) {
            firstSelection = false
            selectVoteType(votePresent.selectedOptionIndex)
        }

        // The tips are reset to collapsed on every load, matching the arrow at 0°, so the next tap
        // on the tips button expands them.
        tipsLayoutParams?.height = 0
        tipsLayoutParams?.topMargin = 0
        tipsLayout?.layoutParams = tipsLayoutParams
        tipsArrow?.rotation = 0f
    }

    /**
     * Builds click analytics as JSON with the comic id, the selected ticket count and the
     * referring page, and returns an empty string if building fails.
     */
    fun getExtInfoForClick(): String {
        try {
            val info = JSONObject()
            info.put("comic_id", comicId)
            info.put("num", votePresent.selectedVote)
            info.put("refer", dialogPresenter?.getPageName() ?: "")
            return info.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The same as the click payload, but without the ticket count.
     */
    fun getExtInfoForPageLoad(): String {
        try {
            val info = JSONObject()
            info.put("comic_id", comicId)
            info.put("refer", dialogPresenter?.getPageName() ?: "")
            return info.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Animates the tips height from 80dp to 0 over 200 ms. The top margin follows at a quarter of
     * the height, so an 80 px height gives a 20 px margin. Each call starts a new animator and
     * does not stop one already running.
     */
    fun collapseTips() {
        val startHeight = ScreenUtils.dpToPx(80f)
        val finalHeight = 0
        val valueAnimator = ValueAnimator.ofInt(startHeight, finalHeight)
        valueAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            tipsLayoutParams?.height = animation.animatedValue as Int
            tipsLayoutParams?.topMargin = (animation.animatedValue as Int) / 4
            tipsLayout?.layoutParams = tipsLayoutParams
        })
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    /**
     * The mirror of collapseTips: the height grows from 0 to 80dp, and the margin is kept at a
     * quarter of the height.
     */
    fun expandTips() {
        val startHeight = 0
        val finalHeight = ScreenUtils.dpToPx(80f)
        val valueAnimator = ValueAnimator.ofInt(startHeight, finalHeight)
        valueAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            tipsLayoutParams?.height = animation.animatedValue as Int
            tipsLayoutParams?.topMargin = (animation.animatedValue as Int) / 4
            tipsLayout?.layoutParams = tipsLayoutParams
        })
        valueAnimator.duration = 200
        valueAnimator.start()
    }

    fun setDialogPresent(dialogPresent: IMonthTicketDialogContract.IMonthTicketDialogPresenter) {
        this.dialogPresenter = dialogPresent
    }

    fun getSelectedVoteCount(): Int {
        return votePresent.selectedVote
    }
}
