/*
 * Shows a non-cancelable dialog that prompts about push notifications and offers a confirm button
 * and a close image button. Callers attach their click handlers through chained setters; each
 * handler runs before the dialog dismisses. A show report is sent when the dialog is created, and
 * a click report with module "open" is sent when the user confirms. Both reports are sent only
 * when the hosting activity implements IReport, and both use the scene "push_guide".
 */
package com.qq.ac.android.view.fragment.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.qq.ac.android.R
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport

class PushTipsDialog(activity: Activity) : BaseDialog(activity) {

    private val activity = activity
    private var positiveBtn: TextView
    private var negativeBtn: ImageView
    private val pageName = "push_guide"

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_push_tips_view, null)
        initDialog()
        // Until the matching listener setter is called, neither button has a click handler, so the
        // dialog can only close through code.
        negativeBtn = findViewById(R.id.negative_btn)
        positiveBtn = findViewById(R.id.positive_btn)
        val desTips: TextView = findViewById(R.id.push_set_des)

        setCancelableFlag(false)
        setCanceledOnTouchOutsideFlag(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs during onCreate, so the show report is sent when the dialog is first created rather
        // than on every later show.
        reportShow()
    }

    fun setNegativeListener(negativeListener: CommonDialog.OnNegativeBtnClickListener?): PushTipsDialog {
        // A null listener still leaves a working close button that dismisses the dialog.
        negativeBtn.setOnClickListener {
            negativeListener?.onClick()
            dismiss()
        }
        return this
    }

    /**
     * Returns this so that calls can be chained. The listener runs first, then the open report is
     * sent, then the dialog is dismissed.
     */
    fun setPositiveListener(positiveListener: CommonDialog.OnPositiveBtnClickListener?): PushTipsDialog {
        positiveBtn.setOnClickListener {
            positiveListener?.onClick()
            reportOpenFromDialog()
            dismiss()
        }
        return this
    }

    private fun reportShow() {
        // If the activity does not implement IReport, nothing is reported.
        if (activity is IReport) {
            val reportBean = ReportBean()
            reportBean.withReporter(activity as IReport)
            reportBean.withScene(pageName)
            BeaconReportUtil.reportOnPageMod(reportBean)
        }
    }

    private fun reportOpenFromDialog() {
        if (activity is IReport) {
            val reportBean = ReportBean()
            reportBean.withReporter(activity as IReport)
            reportBean.withScene(pageName)
            reportBean.withModule("open")
            BeaconReportUtil.reportOnPageClick(reportBean)
        }
    }

}
