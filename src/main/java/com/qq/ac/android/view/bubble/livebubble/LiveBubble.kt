/*
 * Shows a live-room bubble inside a host fragment's container and reports its exposure and clicks.
 * attach stores the fragment and parent, creates a LiveBubbleModel and observes its liveData with
 * the fragment as lifecycle owner. showLiveBubble only asks the model to load. Each SUCCESS result
 * inflates the view once, fills it from the first child of the data, animates it, reports
 * exposure, shows it and schedules an auto-hide. A click jumps through that child's action,
 * reports the click and hides the bubble, and release drops every reference.
 */
package com.qq.ac.android.view.bubble.livebubble

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

/**
 * Being a singleton, one bubble and one set of references exist per process, so a second attach
 * replaces the previous host, container and model.
 */
object LiveBubble {

    private const val TAG = "LiveBubble"

    /**
     * Used as the report scene and as the key passed to getFromId in both the exposure and the
     * click reports.
     */
    private const val bubbleSource = "home_bubble"

    private var hostFragment: Fragment? = null
    private var container: ViewGroup? = null

    /**
     * Views stay null until the first successful load, and onShowBubble treats a null bubbleView
     * as "not inflated yet".
     */
    private var bubbleView: ViewGroup? = null
    private var bubbleLayout: View? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var headerImage: RoundImageView? = null

    private var model: LiveBubbleModel? = null
    private var handler: Handler? = null

    /**
     * Each call creates a fresh model and observer. The fragment is the lifecycle owner, so
     * updates stop once the fragment is destroyed.
     */
    fun attach(fragment: Fragment, parent: ViewGroup?) {
        hostFragment = fragment
        container = parent
        model = LiveBubbleModel()
        observeData()
    }

    /**
     * The handler is created lazily on the main looper, so the delayed hide runs on the UI thread.
     */
    private fun scheduleAutoHide() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        // Hides the bubble 5000 ms after each successful load. A pending hide from an earlier
        // success is dropped first, so only the newest one runs.
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({
            hideBubble()
        }, 5000)
    }

    private fun observeData() {
        val fragment = hostFragment ?: return
        val m = model ?: return

        // Only SUCCESS changes the bubble. Empty or other statuses leave it as it was, including
        // visible.
        m.liveData.observe(fragment, Observer {
            LogUtil.debugWithTag(TAG, "dataObserve ${it.status}")
            when (it.status) {
                Status.SUCCESS -> {
                    onShowBubble(it.data)
                    scheduleAutoHide()
                }
                else -> {
                }
            }
        })
    }

    /**
     * After this, showLiveBubble is a no-op because model is null, until attach is called again.
     */
    private fun clear() {
        LogUtil.debugWithTag(TAG, "onClear")
        hostFragment = null
        container = null

        bubbleView = null
        bubbleLayout = null
        titleView = null
        subtitleView = null
        headerImage = null

        model = null
        handler = null
    }

    /**
     * GONE keeps the view in the container, so the next success reuses it instead of inflating
     * again.
     */
    fun hideBubble() {
        bubbleView?.visibility = View.GONE
    }

    private fun onShowBubble(data: DynamicViewData?) {
        LogUtil.debugWithTag(TAG, "onShowBubble")
        if (bubbleView == null) {
            // Inflating with a null root leaves the view without layout params. addView then gives
            // it the container's default params, which layoutBubble and updateLeftMargin read, so
            // they must run after addView.
            bubbleView = LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.bubble_live_page, null) as ViewGroup?
            bubbleLayout = bubbleView?.findViewById(R.id.live_bubble_layout)
            titleView = bubbleView?.findViewById(R.id.live_bubble_title)
            subtitleView = bubbleView?.findViewById(R.id.live_bubble_des)
            headerImage = bubbleView?.findViewById(R.id.live_bubble_header)
            container?.addView(bubbleView)

            bubbleLayout?.setOnClickListener(clickListener)
            layoutBubble()
            updateLeftMargin()
        }
        // Only the first child is used, and getOrNull turns an empty list into null title,
        // subtitle and image.
        val actionList = data?.children
        val actionBase = actionList?.getOrNull(0)
        // A success whose data is null hides the bubble and skips the exposure report.
        if (data != null) {
            titleView?.text = actionBase?.view?.title
            subtitleView?.text = actionBase?.view?.subTitle
            ImageLoaderHelper.getDefault().loadImage(ComicApplication.getInstance(), actionBase?.view?.pic, headerImage)
            // The animation restarts on every success, even when the bubble is already showing.
            val anim = AnimationUtils.loadAnimation(ComicApplication.getInstance(), R.anim.wait_bubble_anim)
            bubbleView?.startAnimation(anim)

            // beacon曝光上报
            if (hostFragment is IReport) {
                val reportBean = ReportBean()
                reportBean.withReporter(hostFragment as IReport)
                reportBean.withScene(bubbleSource)
                reportBean.withReportInfo(actionBase?.dyReportInfo)
                reportBean.withStatus(1)
                reportBean.withTag((hostFragment as IReport).getFromId(bubbleSource))
                reportBean.withItemId("2")
                BeaconReportUtil.reportOnView(reportBean)
            }

            bubbleView?.visibility = View.VISIBLE
        } else {
            bubbleView?.visibility = View.GONE
        }
    }

    private fun layoutBubble() {
        // The cast requires the container to be a RelativeLayout, whose default params are
        // RelativeLayout.LayoutParams.
        val params = bubbleView?.layoutParams as RelativeLayout.LayoutParams
        params.height = ScreenUtils.dpToPx(58f)
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        bubbleView?.layoutParams = params
    }

    private fun updateLeftMargin() {
        // Places the bubble at one and a half fifths of the container width, shifted left by 68dp.
        // For width 1000 px, starLenth is 200 and the margin is 300 px minus 68dp in pixels.
        // Before layout the width is 0, so the margin is just minus 68dp.
        val screenWidth = container?.width ?: 0
        val starLenth = screenWidth / 5
        val margin = starLenth + starLenth / 2 - ScreenUtils.dpToPx(68f)
        val params = bubbleView?.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = margin
        bubbleView?.layoutParams = params
    }

    /**
     * The bubble stays on screen after the jump only until hideBubble runs right after
     * onBubbleClick.
     */
    private val clickListener = View.OnClickListener { v: View ->
        if (v.id == R.id.live_bubble_layout) {
            onBubbleClick()
            hideBubble()
        }
    }


    private fun onBubbleClick() {
        try {
            // Reads the model's current value, so the jump and report use the most recent load
            // result.
            val data = model?.liveData?.value?.data
            val actionList = data?.children
            // get(0) throws on an empty list, and the catch below absorbs it, so neither the jump
            // nor the click report happens.
            val actionBase = actionList?.get(0)
            val action = DynamicViewBase.toViewJumpAction((actionBase)?.action)
            hostFragment?.activity?.let {
                if (action != null) {
                    val fromId = (hostFragment as IReport).getFromId("")
                    action.startToJump(it, action, fromId)
                }
            }
            // beacon点击上报
            if (hostFragment is IReport) {
                val reportBean = ReportBean()
                reportBean.withReporter(hostFragment as IReport)
                reportBean.withScene(bubbleSource)
                reportBean.withReportInfo(actionBase?.dyReportInfo)
                reportBean.withStatus(1)
                reportBean.withTag((hostFragment as IReport).getFromId(bubbleSource))
                reportBean.withItemId("2")
                BeaconReportUtil.reportOnClick(reportBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public teardown. Hosts call this to drop the fragment, views and model held by the
     * singleton.
     */
    fun release() {
        clear()
    }

    /**
     * The result arrives asynchronously through the observer set up in attach. Before attach or
     * after release, model is null and nothing loads.
     */
    fun showLiveBubble() {
        LogUtil.debugWithTag(TAG, "showLiveBubble")
        model?.tryLoadBubbleData()
    }
}
