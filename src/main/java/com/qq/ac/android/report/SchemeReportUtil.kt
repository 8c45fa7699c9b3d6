/*
 * Reports deep-link launches as "OnDeepLink" user actions on a background IO coroutine. A URI is
 * scanned for a JSON action (query key "params" or "action") and a JSON report (key "report").
 * Both must parse to non-null before msg_id is attached and sendReport builds the page_id,
 * context_id, adtag and ext parameters. lastUri and lastAdtag keep the most recent values and are
 * written from IO threads.
 */
package com.qq.ac.android.report

import android.net.Uri
import com.qq.ac.android.bean.SchemeReport
import com.qq.ac.android.report.beacon.ComicBeaconConfig
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.ActionToPageIdUtil
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SchemeReportUtil {
    private const val TAG = "SchemeReportUtil"
    private const val EVENT_NAME = "OnDeepLink"
    private const val KEY_PAGE_ID = "page_id"
    private const val KEY_CONTEXT_ID = "context_id"
    private const val KEY_ADTAG = "adtag"
    private const val KEY_EXT = "ext"

    /**
     * Set only once sendReport runs, so a URI that fails parsing leaves the previous adtag in
     * place.
     */
    var lastAdtag: String = ""
      private set
    var lastUri: String = ""
      private set

    /**
     * Fire-and-forget: the caller gets no result, and parse errors are caught and logged inside
     * parseAndReport.
     */
    fun launchReportUri(uri: Uri) {
        GlobalScope.launch(Dispatchers.IO) {
            parseAndReport(uri)
        }
    }

    /**
     * Skips URI parsing and reports an already built action and report directly.
     */
    fun launchReportAction(action: ViewAction, report: SchemeReport) {
        GlobalScope.launch(Dispatchers.IO) {
            sendReport(action, report)
        }
    }

    private fun parseAndReport(uri: Uri) {
        try {
            // Recorded before any parsing, so lastUri changes even when the report is later
            // dropped.
            lastUri = uri.toString()
            val paramNames = uri.queryParameterNames
            var action: ViewAction? = null
            var report: SchemeReport? = null
            // If both "params" and "action" are present, whichever is iterated later overwrites
            // the action.
            for (paramName in paramNames) {
                val paramValue = uri.getQueryParameter(paramName)
                if (paramName == "params" || paramName == "action") {
                    action = GsonUtil.fromJson(paramValue, ViewAction::class.java)
                } else if (paramName == "report") {
                    report = GsonUtil.fromJson(paramValue, SchemeReport::class.java)
                }
            }
            // For example, a URI carrying only an action and no report logs and returns here
            // without reporting.
            if (action == null || report == null) {
                LogUtil.infoWithTag(TAG, "doReport return")
                return
            }
            report?.run {
                msgID = uri.getQueryParameter("msg_id")
            }
            sendReport(action, report!!)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.infoWithTag(TAG, "doReport error = ${e.message}")
        }
    }

    private fun sendReport(action: ViewAction, report: SchemeReport) {
        //context id
        val dyToReportUtil = DyToReportUtil.fromViewAction(action)
        //page id
        val pageId = if (ActionToPageIdUtil.INSTANCE.isBookshelfOrHomeTab(action.name ?: "")) {
            ActionToPageIdUtil.INSTANCE.getPageName(action)
        } else {
            ActionToPageIdUtil.INSTANCE.getPageId(action)
        }
        val contextIdStr = dyToReportUtil.itemId ?: ""
        val adtag = report.adtag ?: ""
        var ext: String? = null
        var logInfo: String? = null
        // A Map ext is sent as JSON and any other non-null ext as its toString(). A null ext is
        // sent as an empty string but logged as "null".
        if (report.ext is Map<*, *>) {
            val temp = GsonUtil.toJson(report.ext)
            logInfo = temp
            ext = temp
        } else if (report.ext != null) {
            val temp = report.ext.toString()
            logInfo = temp
            ext = temp
        }
        lastAdtag = adtag
        val params = mutableMapOf<String, String>().apply {
            put(KEY_PAGE_ID, pageId)
            put(KEY_CONTEXT_ID, contextIdStr)
            put(KEY_ADTAG, adtag)
            put(KEY_EXT, ext ?: "")
            // msg_id is added only when present, so reports started through launchReportAction
            // carry it only if the caller set it.
            report.msgID?.let {
                put("msg_id", it)
            }
        }
        ComicBeaconConfig.reportUserAction(EVENT_NAME, params)
        LogUtil.infoWithTag(TAG, "page_id:$pageId  context_id:$contextIdStr" +
                "  adtag:$adtag  ext:$logInfo")
    }
}
