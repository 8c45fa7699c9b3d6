/*
 * Loads bubble data for the home page and shows its first child as an overlay in a bound
 * container. bind supplies the fragment and container. loadWaitBubble fetches the data into
 * memory, at most once per 12 hours unless forced. tryShowBubble then shows it at most once per
 * day, never twice for the same item id, and hides it 5 seconds later. A click runs the item's
 * jump action and reports it. The show day, last item id and fetch time persist in
 * SharedPreferences, so these limits hold across launches.
 */
package com.qq.ac.android.view.bubble.homebubble

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.network.RequestClientManager
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.retrofit.AppRequestCallback
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TimeUtil
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

/**
 * As a process-wide singleton, it holds the fragment and view references until clear or release
 * runs.
 */
object HomeBubbleManager {
    /**
     * wait_bubble冒泡消失handler
     */
    private var handler: Handler? = null

    /**
     * The fragment supplies the activity for jumps and, when it implements IReport, the reporter.
     */
    var fragment: Fragment? = null
    var parentContainer: ViewGroup? = null
    /**
     * Inflated once by showBubble and added to parentContainer; the view fields below point into
     * it.
     */
    var bubbleView: ViewGroup? = null
    var waitLayout: View? = null
    var bubbleText: TextView? = null
    var clickView: View? = null

    /**
     * 待领取冒泡
     */
    private var waitBubble: DynamicViewData? = null
    /**
     * First child of waitBubble at the last show; exposure and click reports read their info from
     * it.
     */
    private var currentAction: DySubViewActionBase? = null
    var bubbleBackground: ImageView? = null

    fun bind(fragment: Fragment?, container: ViewGroup?) {
        this.fragment = fragment
        this.parentContainer = container
    }

    /**
     * The fetch is asynchronous and its result only lands in waitBubble, so tryShowBubble shows
     * nothing until onSuccess has run. A show already made today blocks even a forced load.
     */
    fun loadWaitBubble(forceLoad: Boolean) {
        if(haveShownToday()) {
            LogUtil.debugWithTag(TAG, "loadWaitBubble haveShowBubbleToday")
            return
        }
        if(!needLoad() && !forceLoad) {
            LogUtil.debugWithTag(TAG, "loadWaitBubble needLoadBubble forceLoad = $forceLoad")
            return
        }

        val dynamicService = RequestClientManager.getInstance().getRetrofit().create(HomeBubbleDataService::class.java)
        RetrofitExecutor.execute({
            // Calls fetchHomeBubble with the continuation as its last argument, so its result or
            // suspension goes straight back to RetrofitExecutor.
            suspendCoroutineUninterceptedOrReturn<Response<DynamicViewData>?> {
            dynamicService.fetchHomeBubble(
                DeviceManager.getInstance().channel,
                DeviceManager.getInstance().versionName,
                "" + SharedPreferencesUtil.getSpecialGiftRedPointTime(), it
            ) }
        }, object : AppRequestCallback<DynamicViewData>() {
            override fun onSuccess(response: Response<DynamicViewData>) {
                if(response.getData() != null) {
                    LogUtil.debugWithTag(TAG, "loadWaitBubble onSuccess hava data")
                    waitBubble = response.getData()
                    // The fetch time is stored only when data arrives, so after an empty or failed
                    // response the next unforced call tries again.
                    SharedPreferencesUtil.setDataGetBubble(System.currentTimeMillis())
                } else {
                    LogUtil.debugWithTag(TAG, "loadWaitBubble onSuccess but no data")
                }
            }

            override fun onFailed(response: Response<DynamicViewData>?, ex: Throwable?) {
                LogUtil.debugWithTag(TAG, "loadWaitBubble onFailed")
            }
        }, false)
    }

    /**
     * Clears the show day and last item ids so a bubble can show again today.
     */
    fun reset() {
        SharedPreferencesUtil.setShowWaitBubble(0)
        SharedPreferencesUtil.setLastWaitBubbleBannerId("")
        SharedPreferencesUtil.putString("LAST_WAIT_BUBBLE_SPECIAL_GIFT_ID", "")
        SharedPreferencesUtil.putString("LAST_WAIT_BUBBLE_FRIEND_GIFT_ID", "")
        // The forced load runs after the show day is reset, so haveShownToday uses the new value.
        loadWaitBubble(true)
    }

    private fun needLoad(): Boolean {
        val dataGetBubble: Long = SharedPreferencesUtil.getDataGetBubble()
        // 43200000 ms is 12 hours; a fetch stored at 08:00 allows the next unforced load only
        // after 20:00.
        return System.currentTimeMillis() - dataGetBubble > 43200000L
    }

    /**
     * 展示5秒后自动消失
     */
    private fun scheduleAutoHide() {
        // Created lazily on the main looper, so the hide touches the view on the UI thread.
        if(handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // hideBubble only sets GONE, so if a click already hid the bubble this call changes
        // nothing.
        handler?.postDelayed({
            hideBubble()
        }, 5000L)
    }

    fun hideBubble() {
        bubbleView?.visibility = View.GONE
    }

    private fun haveShownToday(): Boolean {
        // showBubble stores this same TimeUtil.getTodayStartSeconds() value, so a show counts as today while the
        // stored value is not behind it.
        val launchDay: Long = TimeUtil.getTodayStartSeconds()
        val showTime: Long =
            SharedPreferencesUtil.getShowWaitBubble()
        // Example: after reset stores 0, 0 >= today's start is false, so a show is allowed again.
        return (showTime >= launchDay)
    }

    private fun isSameBubbleShown(): Boolean {
        val tempWaitBubble = waitBubble?.children?.getOrNull(0)
        // With no loaded bubble the right side is null; tryShowBubble then returns false from this
        // check or the null check below.
        return SharedPreferencesUtil.getLastWaitBubbleBannerId() == tempWaitBubble?.itemId;
    }

    /**
     * Returns true once showBubble has run and the hide is scheduled. This holds even when the
     * data had no child and showBubble left the view hidden.
     */
    fun tryShowBubble(): Boolean {
        if(haveShownToday()) {
            LogUtil.debugWithTag(TAG, "haveShowBubbleToday")
            return false
        }
        if(isSameBubbleShown()) {
            LogUtil.debugWithTag(TAG, "haveShowSameBubble")
            return false
        }
        if(waitBubble == null) {
            LogUtil.debugWithTag(TAG, "onShowBubble error waitBubble == null")
            return false
        }

        showBubble()

        scheduleAutoHide()
        LogUtil.debugWithTag(TAG, "showWaitBubble")
        return true
    }

    private val clickListener = View.OnClickListener {
        // Only the wait_bubble_click view uses this listener; the jump runs before the bubble is
        // hidden.
        when (it.id) {
            R.id.wait_bubble_click -> {
                HomeBubbleManager.jumpToAction()
                hideBubble()
            }
        }
    }

    /**
     * Pins the bubble full width to the parent's bottom. It requires parentContainer, and the cast
     * throws if the layout params are not RelativeLayout params.
     */
    fun updateLayoutParams(): Boolean {
        if (parentContainer == null) return false
        val bubbleLp = bubbleView?.layoutParams as RelativeLayout.LayoutParams?
        bubbleLp?.let { params ->
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            bubbleView!!.layoutParams = params
            return true
        }
        return false
    }

    private fun showBubble() {
        if(bubbleView == null) {
            // Inflated with no parent, so its layout params come from addView below and
            // updateLayoutParams then reshapes them.
            val view = LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.bubble_home_page, null) as
                    ViewGroup?
            bubbleView = view
            waitLayout = bubbleView?.findViewById(R.id.wait_layout)
            bubbleText = bubbleView?.findViewById<View>(R.id.wait_bubble_text) as TextView
            bubbleBackground = bubbleView?.findViewById<View>(R.id.wait_bubble_background) as ImageView
            clickView = bubbleView?.findViewById(R.id.wait_bubble_click)
            parentContainer?.addView(bubbleView)
            clickView?.setOnClickListener(clickListener)
        }

        // Runs on every show; with no bound container it returns false and the view is never
        // attached.
        updateLayoutParams()

        val tempWaitBubble = waitBubble?.children?.getOrNull(0)
        currentAction = tempWaitBubble
        if(tempWaitBubble != null) {
            bubbleText?.setText(tempWaitBubble.view?.title)
            bubbleView?.visibility = View.VISIBLE

            ImageLoaderHelper.getDefault().loadImageWithPlaceholder(
                    ComicApplication.getInstance(),
                    currentAction?.view?.pic,
                    bubbleBackground,R.drawable.bubble_background)

            val animation = AnimationUtils.loadAnimation(ComicApplication.getInstance(), R.anim.wait_bubble_anim)
            bubbleView?.startAnimation(animation)
            // These two writes make haveShownToday and isSameBubbleShown block further shows today
            // and for this item.
            SharedPreferencesUtil.setShowWaitBubble(TimeUtil.getTodayStartSeconds())
            SharedPreferencesUtil.setLastWaitBubbleBannerId(currentAction?.itemId)
            // The exposure report is sent only when the bound fragment implements IReport.
            if (fragment is IReport) {
                val dataReportBean = ReportBean()
                dataReportBean.withReporter(fragment as IReport)
                dataReportBean.withScene("home_bubble")
                dataReportBean.withReportInfo(currentAction?.getDyReportInfo())
                dataReportBean.withStatus(1)
                dataReportBean.withTag((fragment as IReport).getFromId("home_bubble"))
                dataReportBean.withItemId("1")
                BeaconReportUtil.reportOnView(dataReportBean)
            }
        } else {
            bubbleView?.visibility = View.GONE
        }
    }

    private fun jumpToAction() {
        if(waitBubble == null) {
            return
        }
        try {
            // get(0) throws on an empty list, and the cast below throws for a fragment that is not
            // IReport. In either case the catch skips the rest of the jump and the click report.
            val tempWaitBubble = waitBubble?.children?.get(0)
            val action = tempWaitBubble?.action
            val jumpAction = DynamicViewBase.toViewJumpAction(action)
            val activity = fragment?.activity
            if(activity != null && jumpAction != null && tempWaitBubble != null) {
                val report = fragment as IReport
                jumpAction.startToJump(activity, tempWaitBubble, report.getFromId(""))
            }
            // The click report runs after the jump and reuses currentAction from the last show.
            if (fragment is IReport) {
                val dataReportBean = ReportBean()
                dataReportBean.withReporter(fragment as IReport)
                dataReportBean.withScene("home_bubble")
                dataReportBean.withReportInfo(currentAction?.getDyReportInfo())
                dataReportBean.withStatus(1)
                dataReportBean.withTag((fragment as IReport).getFromId("home_bubble"))
                dataReportBean.withItemId("1")
                BeaconReportUtil.reportOnClick(dataReportBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops every held view, data and handler reference. After this, tryShowBubble returns false
     * until a load succeeds again, and an unforced load waits out the 12-hour window.
     */
    fun clear() {
        LogUtil.debugWithTag(TAG, "onClear")
        fragment = null
        parentContainer = null
        bubbleView = null
        waitLayout = null
        clickView = null
        bubbleText = null
        waitBubble = null
        currentAction = null
        bubbleBackground = null
        handler = null
    }

    fun release() {
        clear()
    }

    /**
     * Log tag shared by every debug message here.
     */
    private const val TAG = "WaitBubbleManager"
}
