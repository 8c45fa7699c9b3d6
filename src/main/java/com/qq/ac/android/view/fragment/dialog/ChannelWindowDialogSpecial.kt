/*
 * Shows the first entry of a channel-window list as a full-width picture popup. Tapping the
 * picture opens the entry's action, reports a click and dismisses; the close button only
 * dismisses. Building the dialog records a behaviour entry, sends exposure and module reports,
 * increments the show count and stores the last show time. As an IReport it uses the fixed page id
 * "PopupPage" and takes its referrer from the page id that was current before it opened. It also
 * skips ids it has already reported, and on every dismiss it reports the time spent and restarts
 * that timer.
 */
package com.qq.ac.android.view.fragment.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.qq.ac.android.R
import com.qq.ac.android.bean.ChannelWindowResponse
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.imageload.BitmapListener
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.ChannelWindowManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.PageIdUtil
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.Md5Utils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TimeUtil
import org.apache.commons.lang3.StringUtils

class ChannelWindowDialogSpecial(context: Activity, list: List<ChannelWindowResponse.ChannelDySubViewActionBase>) :
        BaseDialog(context),
    IReport {

    val windowData: ChannelWindowResponse.ChannelDySubViewActionBase
    var picView: ImageView
    private var closeButton: ImageView
    private val closeActionName: String
    private var startTime: Long = 0
    private var pageRefer = ""
    private var contextId: String? = ""
    private var reportedIds = ArrayList<String>()

    init {
        // The list must hold at least one entry; only index 0 is ever used.
        windowData = list[0]

        // initReferPage must run before registerPageId, so that the referrer is the previous
        // page's id and not this popup's own id.
        initReferPage()
        resetReportTimer()
        registerPageId()

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_channel_window_speccial, null)

        initDialog()

        closeButton = contentView.findViewById(R.id.close)
        picView = contentView.findViewById(R.id.pic)
        picView.setOnClickListener {
            if (windowData.getAction() != null) {
                // The from-id tag is built by getFromId, for example "PopupPage_default" when the
                // module id is empty.
                PubJumpType.Companion.startToJump(context, windowData.getAction()!!, getFromId(windowData.getModuleId()))

                try {
                    this.doReportClick()
                } catch (e: Exception) { }
            }
            dismiss()
        }

        ImageLoaderHelper.getDefault().loadBitmap(context, windowData.view?.pic, object : BitmapListener {
            override fun onSuccess(bitmap: Bitmap?) {
                // The picture width is set to the screen width, and its height keeps the bitmap's
                // aspect ratio. For example, a 1000x500 bitmap on a 1080-pixel screen gets a
                // height of 540. A null bitmap falls back to a 1:1 ratio, so its height equals the
                // width.
                val layoutParams = picView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = ScreenUtils.getRealScreenWidth()
                layoutParams.height = (1.0f * (bitmap?.height ?: 1) / (bitmap?.width ?: 1) * layoutParams.width).toInt()
                // The top margin is 150dp minus the status bar height. The close button uses
                // 100dp, so it sits 50dp above the picture.
                layoutParams.topMargin = ScreenUtils.dpToPx(150f) - BarUtils.getStatusBarHeight(context)

                picView.setImageBitmap(bitmap)
            }

            override fun onError(message: String?) {
            }
        })

        val layoutParams = closeButton.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = ScreenUtils.dpToPx(100f) - BarUtils.getStatusBarHeight(context)
        closeButton.setOnClickListener {
            dismiss()
        }
        showContent(effectType)

        // The behaviour entry is keyed by the MD5 of the window data's string form.
        BehaviorFacade.addType11Behavior(Md5Utils.getStringMd5(windowData.toString()))
        try {
            // A null module id throws at the !!, and the catch swallows it, so neither the
            // exposure report nor the module report is sent.
            reportModuleExposure(windowData.getModuleId()!!, windowData.getDyReportInfo(), getFromId(windowData.getModuleId()), windowData.getWindowType())
            reportModuleAction(windowData.getModuleId()!!)
        } catch (e: Exception) { }

        ChannelWindowManager.INSTANCE.recordShowTimes()
        SharedPreferencesUtil.setLastShowChannelTime(TimeUtil.getCurrentTime())

        closeActionName = "close"
    }

    override fun show() {
        super.show()
    }

    /**
     * Reports the close as a page click, using "close" as the module and the window type as the
     * item id.
     */
    override fun onDialogClose() {
        try {
            reportCustomExposure(windowData.getModuleId()!!, closeActionName, windowData.getWindowType())
        } catch (e: Exception) { }
    }

    private fun reportCustomExposure(scene: String, module: String, itemId: String) {
        BeaconReportUtil.reportOnPageClick(
            ReportBean()
                .withReporter(this)
            .withScene(scene)
            .withModule(module)
            .withItemId(itemId)
        )
    }

    /**
     * A null item type in the report info throws here, and the error is swallowed, so no click
     * report is sent.
     */
    private fun doReportClick() {
        try {
            BeaconReportUtil.reportOnClick(
                ReportBean()
                    .withReporter(this)
                    .withScene(windowData.getModuleId())
                    .withReportInfo(DyReportInfo(windowData.getDyReportInfo().getItemType()!!, windowData.getDyReportInfo().getItemId()))
                    .withStatus(1)
                    .withTag(getFromId(windowData.getModuleId()))
                    .withItemId(windowData.getWindowType())
            )
        } catch (e: Exception) { }

    }

    private fun reportModuleExposure(scene: String, reportInfo: DyReportInfo, tag: String, itemId: String) {
        BeaconReportUtil.reportOnView(
            ReportBean()
                .withReporter(this)
            .withScene(scene)
            .withReportInfo(reportInfo)
            .withStatus(1)
            .withTag(tag)
            .withItemId(itemId)
        )
    }

    private fun reportModuleAction(scene: String) {

        BeaconReportUtil.reportOnPageMod(
            ReportBean()
                .withReporter(this)
                .withScene(scene)
        )
    }

    private fun initReferPage() {
        if (TextUtils.isEmpty(reportPageId)) {
            return
        }
        try {
            pageRefer = PageIdUtil.INSTANCE.getPageId()
            // Normalises a null page id to an empty string. If PageIdUtil throws, pageRefer keeps
            // its initial empty value.
            if (TextUtils.isEmpty(pageRefer)) {
                pageRefer = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun registerPageId() {
        if (TextUtils.isEmpty(reportPageId)) {
            return
        }
        PageIdUtil.INSTANCE.setPageId(reportPageId)
    }

    /**
     * Clearing the ids lets the same report ids be sent again after each dismiss restarts the
     * timer.
     */
    private fun resetReportTimer() {
        startTime = System.currentTimeMillis()
        reportedIds.clear()
    }

    /**
     * The page-duration report is sent after the dismiss itself has run.
     */
    override fun dismiss() {
        super.dismiss()
        setReportOnPauseMsg()
    }

    /**
     * The values are joined with underscores, so ("a", "b") is tracked as "a_b", the same key that
     * addAlreadyReportId stores.
     */
    override fun checkIsNeedReport(vararg values: String): Boolean {
        val tempID = StringUtils.join(values, "_")
        return !reportedIds.contains(tempID)
    }

    override fun addAlreadyReportId(vararg values: String) {
        val tempID = StringUtils.join(values, "_")
        if (!reportedIds.contains(tempID)) {
            reportedIds.add(tempID)
        }
    }

    override fun getReportContextId(): String? {
        return contextId
    }

    override fun setReportContextId(contextId: String?) {
        this.contextId = contextId
    }

    override fun getReportPageId(): String? {
        return "PopupPage"
    }

    override fun getReportPageRefer(): String? {
        return pageRefer
    }

    override fun getUrlParams(param: String?): String? {
        // Same order as the page's: refer, context_id, then mod_id when given.
        return if (TextUtils.isEmpty(param)) urlParams else urlParams + "&mod_id=" + param
    }

    /**
     * With a context id of "x", this gives "refer=PopupPage&context_id=x". When the context id is
     * empty, only the refer part is returned.
     */
    override fun getUrlParams(): String? {
        var param = ""
        param += ("refer=" + reportPageId)
        if (!TextUtils.isEmpty(reportContextId)) {
            param += ("&context_id=" + reportContextId)
        }
        return param
    }

    /**
     * An empty or null module id becomes "default", giving "PopupPage_default", while "m1" gives
     * "PopupPage_m1".
     */
    override fun getFromId(modId: String?): String {
        var modId = modId
        if (TextUtils.isEmpty(modId)) {
            modId = "default"
        }

        return reportPageId + "_" + modId
    }

    override fun removeFloatingLayout() {

    }

    override fun setFloatingLayer(floatingLayer: IReport) {

    }

    override fun setReportOnPauseMsg() {
        if (TextUtils.isEmpty(reportPageId)) {
            return
        }
        // The duration is in milliseconds since the last timer reset. For example, if the dialog
        // is dismissed 5000 ms after it was built, 5000 is reported and the timer then starts
        // again.
        BeaconReportUtil.reportOnPage(reportPageId, pageRefer, contextId, System.currentTimeMillis() - startTime)
        resetReportTimer()
    }
}
