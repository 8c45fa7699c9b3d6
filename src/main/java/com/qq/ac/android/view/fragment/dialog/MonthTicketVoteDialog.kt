/*
 * Hosts a full-screen, non-cancelable month-ticket dialog that switches between a vote view, a buy
 * view and a pay view, all of which get this object as their presenter. The child views call back
 * through the presenter methods, whose names do not match their effects: setButtonEnabled shows
 * the vote view, setProgressVisible shows the buy view and setTicketChecked shows the pay view,
 * each first hiding whichever view is visible. While the LoadingCat overlay is visible, back-key
 * handling and several actions are ignored. Moves to the vote and buy views are reported through
 * updateCounts, and closing slides the vote view down before dismissing and posting a close event.
 */
package com.qq.ac.android.view.fragment.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import com.qq.ac.android.R
import com.qq.ac.android.bean.VoteSuccessAd
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.hybride.base.HybrideRxEvent
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.monthticket.IMonthTicketDialogContract
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.DqPayView
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.MonthTicketBuyView
import com.qq.ac.android.view.MonthTicketVoteView

/**
 * 漫画的月票view，整合了VoteView、buyView、PayView
 */
class MonthTicketVoteDialog(val activity: Activity, private val report: IReport?, var comicId: String, var source: String?) : BaseDialog(activity),
        IMonthTicketDialogContract.IMonthTicketDialogPresenter {

    companion object {
        //月票弹窗的步骤，用于上报操作路径
        private val STEP_NONE = 0
        /**
         * The steps count up from STEP_NONE = 0, so vote, buy, pay, retry, cancel and close are 1
         * to 6.
         */
        val STEP_VOTE = STEP_NONE + 1
        val STEP_BUY = STEP_VOTE + 1
        val STEP_PAY = STEP_BUY + 1
        val STEP_RETRY = STEP_PAY + 1
        val STEP_CANCEL = STEP_RETRY + 1
        val STEP_CLOSE = STEP_CANCEL + 1
    }

    //加载框
    private var loadingCat: LoadingCat? = null
    // 投票栏
    private var voteView: MonthTicketVoteView? = null
    //购票view
    private var buyView: MonthTicketBuyView? = null
    //付款view
    private var payView: DqPayView? = null

    override fun getReport(): IReport {
        // When no report is passed in, the activity itself must implement IReport, or this cast
        // throws ClassCastException.
        return report ?: activity as IReport
    }

    override fun getPageName(): String {
        return source ?: ""
    }

    init {
        val layoutInflater = LayoutInflater.from(activity)
        // The layout root must be a RelativeLayout for this cast to succeed, and it is stored in
        // contentView before initDialog and the findViewById lookups that read it.
        setContentView((layoutInflater.inflate(R.layout.dialog_mt_vote, null) as RelativeLayout).apply { contentView = this })
        initDialog()

        loadingCat = contentView?.findViewById(R.id.loading) as LoadingCat?

        voteView = contentView?.findViewById(R.id.vote_view)
        voteView?.setDialogPresent(this)

        buyView = contentView?.findViewById(R.id.buy_view)
        buyView?.setDialogPresent(this)

        payView = contentView?.findViewById(R.id.pay_view)
        payView?.setDialogPresent(this)
        // Stretches the window to match the parent in both directions, and zero decor padding lets
        // the content reach the edges.
        val windowLayoutParams = window?.attributes
        windowLayoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = windowLayoutParams
        window.decorView.setPadding(0, 0, 0, 0)

        setCanceledOnTouchOutsideFlag(false)
        setCancelableFlag(false)

        /**
         * 返回键：投票界面时关闭弹窗，否则返回上一级界面
         */
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK
                    && !isLoadingVisible) {
                // Back steps one level: from vote it closes the dialog, from buy it returns to
                // vote without animation, and from pay it returns to buy. The key is consumed even
                // when none of the three views is visible.
                if (voteView?.visibility == View.VISIBLE) {
                    refresh()
                } else if (buyView?.visibility == View.VISIBLE) {
                    setButtonEnabled(false)
                } else if (payView?.visibility == View.VISIBLE) {
                    setProgressVisible(false)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * 漫画页的月票弹框 的 投票成功
     */
    override fun submitVote(rewardText: String, count1: Int, count2: Int, count3: Int, count4: Int, flag: Boolean, obj: VoteSuccessAd?) {
        val activity = ActivitiesManager.getTopActivity()
        val pageName = getPageName()
        // Uses the top activity rather than the constructor's activity, and passes the raw report
        // field, which may be null, instead of getReport().
        DialogHelper.showSendMtSuccessDialog(activity, report, comicId, rewardText, pageName, count1, count2, count3, count4, flag, obj?.view?.title, obj?.action)
        // After the success dialog is shown, this dialog runs its close animation.
        refresh()
    }

    /**
     * 隐藏加载框
     */
    override fun show2(){
        loadingCat?.hide()
    }

    /**
     * 显示加载框（请求期间盖住弹窗，show2 隐藏）
     */
    override fun cancel() {
        // Besides covering the dialog, a visible overlay makes isLoadingVisible true, so the back
        // key, reset, dismiss2 and setCancelable2 do nothing until show2 hides it.
        loadingCat?.show()
    }

    fun hideVoteView() {
        voteView?.visibility = View.GONE
    }

    fun hideBuyView() {
        buyView?.visibility = View.GONE
    }

    fun hidePayView() {
        payView?.visibility = View.GONE
    }


    /**
     * Only views that are currently VISIBLE are set to GONE, so an INVISIBLE view keeps its state.
     */
    private fun hideVisibleViews(){
        voteView?.let {
            if (it.visibility == View.VISIBLE) {
                hideVoteView()
            }
        }
        buyView?.let {
            if (it.visibility == View.VISIBLE) {
                hideBuyView()
            }
        }
        payView?.let {
            if (it.visibility == View.VISIBLE) {
                hidePayView()
            }
        }
    }

    /**
     * 关闭购票界面
     */
    override fun dismiss2() {
        if (isLoadingVisible) {
            return
        }
        payView?.close()
    }

    /**
     * Returns false when there is no loading view.
     */
    val isLoadingVisible: Boolean
        get() = loadingCat?.visibility == View.VISIBLE

    /**
     * 显示进度条
     */
    override fun showLoading() {
        // Differs from cancel only in switching the overlay to its half-transparent look before
        // showing it.
        loadingCat?.setHalfTransparent()
        loadingCat?.show()
    }

    /**
     * 打开投票界面
     */
    override fun reset() {
        if(isLoadingVisible){
            return
        }
        voteView?.setComicId(comicId)
    }

    /**
     * 每一次show都调用reset
     */
    override fun show() {
        super.show()
        // Because reset runs after every show, a new comicId takes effect the next time the dialog
        // is shown, unless the loading overlay is visible at that moment.
        reset()
    }

    /**
     * 关闭弹窗
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun refresh() {
        voteView?.unsubscribe()
        buyView?.release()
        payView?.release()
        // Slides only the vote view 500 dp down over 200 ms. The buy and pay views are released
        // but not animated.
        val dismissAnimation = ObjectAnimator.ofFloat(voteView, "translationY", 0f, ScreenUtils.dpToPx(500f).toFloat()).apply { duration = 200 }
        dismissAnimation.addListener(DismissAnimation(voteView, this))
        dismissAnimation.start()
    }

    //退出动画
    internal class DismissAnimation(private var target: View?, private var dialog: Dialog) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
        }
        override fun onAnimationRepeat(animation: Animator?) {
        }
        override fun onAnimationCancel(animation: Animator?) {
        }

        /**
         * The dialog is dismissed and the close event posted only when the target is a
         * MonthTicketVoteView. A null target gives no dismissal at all.
         */
        override fun onAnimationEnd(animation: Animator?) {
            target?.visibility = View.GONE
            if (target is MonthTicketVoteView) {
                dialog.dismiss()
                val rxEvent = HybrideRxEvent(HybrideRxEvent.Type.COMIC_MONTH_TICKET_VOTE, HybrideRxEvent.Result.CLOSE, null)
                RxBus.getInstance().post(63, rxEvent)
            }
        }
    }

    internal class InAnimation(private var target: View?) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            // Becomes visible at start, so a view that hideVisibleViews left GONE shows up offset
            // by 500 dp and then slides into place.
            target?.visibility = View.VISIBLE
        }
    }

    /**
     * 打开支付界面
     */
    override fun setTicketChecked(isChecked: Boolean) {
        // Posting defers the switch to a later pass of the view's message queue rather than doing
        // it inside the caller's current call.
        payView?.post{
            hideVisibleViews()
            payView?.visibility = View.VISIBLE
        }
    }

    /**
     * 获取选择的购买价格
     */
    override fun getSelectedCount(): Int {
        // Returns 0 when the buy view is missing or gives no price.
        return buyView?.getSelectedBuyPrice()?:0
    }

    /**
     * 打开投票界面
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun setButtonEnabled(animal: Boolean) {
        // Reports step 1 (vote) coming from step 0 with a count of 0.
        updateCounts(STEP_VOTE, STEP_NONE, 0)
        voteView?.post{
            hideVisibleViews()
            if(animal){
                // With animation the vote view starts 500 dp down and rises to 0 over 200 ms.
                // InAnimation makes it visible when the animation starts.
                ObjectAnimator.ofFloat(voteView, "translationY", ScreenUtils.dpToPx(500f).toFloat(), 0f)?.apply {
                    duration=200
                    addListener(InAnimation(voteView))
                    start()
                }
            }else{
                voteView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 加载购票数据
     */
    override fun setCancelable2(isCancelable: Boolean) {
        if(isLoadingVisible){
            return
        }
        buyView?.loadData(isCancelable)
    }

    /**
     * 打开购票界面
     */
    override fun setProgressVisible(isVisible: Boolean) {
        // Reports step 2 (buy) from step 1 with the vote view's selected count. For example, 3
        // selected votes gives reportMonthTicketPath(comicId, 2, 1, 3).
        updateCounts(STEP_BUY, STEP_VOTE, ticketCount)
        buyView?.post{
            hideVisibleViews()
            buyView?.visibility = View.VISIBLE
        }
    }

    /**
     * 获取漫画id
     */
    override fun getVoteText(): String {
        return comicId
    }

    /**
     * 获取选择的投票数量
     */
    override fun getTicketCount(): Int {
        return voteView?.getSelectedVoteCount() ?: 0
    }

    override fun updateCounts(step: Int, lastStep: Int, count: Int) {
        // This is the only place where the dialog reports its operation path.
        BeaconUtil.reportMonthTicketPath(comicId, step, lastStep, count)
    }
}
