/*
 * The host passes the comic in through setInitInfo. Then show() loads data when the chapter is new
 * and makes the view visible, while showWithReport hides it and notifies the OnHideListener.
 * ComicLastPresenter answers through the IComicLast callbacks, which write into three stacked text
 * rows. The IReport methods forward to the reporter last passed to showWithReport, with empty or
 * false results while none is set.
 */
package com.qq.ac.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.httpresponse.ComicLastInfo
import com.qq.ac.android.bean.httpresponse.GradeInfo
import com.qq.ac.android.bean.MonthTicketUserRankInfo
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.presenter.ComicLastPresenter
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.interfacev.IComicLast

/**
 * The page after a comic's last loaded chapter: whether the comic is finished or waits for its
 * next update, its title, and what the server adds for the end of a comic (topics, month ticket
 * rank, grade). A tap outside its content hides it again.
 */
class ComicLastRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), IComicLast, IReport {

    companion object {
        val scoreTag = "score"
        val focusTag = "focus"
        val starTag = "star"
        const val MONTH_TICKET_TAG = "month_ticket"
        const val TICKET_TAG = "ticket"
        const val TICKET_PIC_TAG = "ticket_pic"
        const val RANK_TAG = "rank"
        const val TICKET_SEND_TAG = "ticket_send"

        @JvmField
        val COMPANION = this
    }

    interface OnHideListener {
        fun onHide()
    }

    /**
     * Results come back through the IComicLast methods below; onDestroy unsubscribes it.
     */
    private val presenter = ComicLastPresenter(this)
    private var comicId: String? = null
    private var chapterId: String? = null
    private var pageCount = 0
    private var report: IReport? = null
    private var hideListener: OnHideListener? = null
    /**
     * Property initializers run in declaration order before the init block, so the title row sits
     * above the update notice and the message line.
     */
    private val titleText = addText(20f)
    private val updateText = addText(15f)
    private val messageText = addText(13f)
    /**
     * Keeps the topic count text so showLastInfo can put it back after loading or error text
     * replaced it in the shared message line.
     */
    private var topicMessage = ""

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.BLACK)
        // The text rows are plain TextViews, so a tap anywhere on the view hides it. Passing null
        // keeps the current reporter.
        setOnClickListener { showWithReport(report, false) }
        visibility = GONE
    }

    private fun addText(size: Float): TextView {
        val text = TextView(context)
        text.textSize = size
        text.setTextColor(Color.WHITE)
        text.gravity = Gravity.CENTER
        val padding = ScreenUtils.dpToPxWithContext(context, 8f)
        text.setPadding(padding, padding, padding, padding)
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return text
    }

    fun setInitInfo(comic: Comic?) {
        comicId = comic?.id
        titleText.text = comic?.title
    }

    fun getComicId(): String? = comicId

    fun getChapterId(): String? = chapterId

    /**
     * Falls back to modId itself, then to an empty string, while no reporter has been handed in.
     */
    override fun getFromId(modId: String?): String = report?.getFromId(modId) ?: modId ?: ""

    // Report context is the page's (the reporter handed in by showWithReport).
    override fun getUrlParams(): String? = report?.urlParams
    override fun getUrlParams(param: String?): String? = report?.getUrlParams(param)
    override fun getReportContextId(): String? = report?.reportContextId
    override fun setReportContextId(contextId: String?) { report?.reportContextId = contextId }
    override fun getReportPageId(): String = report?.reportPageId ?: ""
    override fun addAlreadyReportId(vararg ids: String?) { report?.addAlreadyReportId(*ids) }
    override fun checkIsNeedReport(vararg ids: String?): Boolean = report?.checkIsNeedReport(*ids) ?: false
    override fun getReportPageRefer(): String = report?.reportPageRefer ?: ""
    override fun setReportOnPauseMsg() { report?.setReportOnPauseMsg() }
    override fun removeFloatingLayout() { report?.removeFloatingLayout() }
    override fun setFloatingLayer(floatingLayer: IReport?) { report?.setFloatingLayer(floatingLayer) }

    fun setOnHideListener(listener: OnHideListener?) {
        hideListener = listener
    }

    /** Loads what the end page shows for the comic; chapterId is the last chapter read. */
    fun reloadData(chapterId: String?, pageCount: Int) {
        this.chapterId = chapterId
        this.pageCount = pageCount
        // chapterId is stored even when no comic is set, so a later show() for the same chapter
        // does not reload.
        val id = comicId ?: return
        presenter.loadComicLast(id, true)
        presenter.loadTopicList(id)
    }

    fun show(chapterId: String?, pageCount: Int, monthTicketEnabled: Boolean) {
        // Reloads only when the chapter differs from the last one stored. When enabled, the month
        // ticket rank is fetched again on every show.
        if (chapterId != this.chapterId) reloadData(chapterId, pageCount)
        comicId?.let { if (monthTicketEnabled) presenter.loadMonthTicketRank(it, true, false) }
        visibility = VISIBLE
    }

    /** Shows or hides the page; the reporter is the page it belongs to. */
    fun showWithReport(report: IReport?, show: Boolean) {
        // A null reporter keeps the previous one, so hiding from the click listener does not lose
        // the page's report context.
        if (report != null) this.report = report
        if (show) {
            visibility = VISIBLE
        } else if (visibility == VISIBLE) {
            visibility = GONE
            hideListener?.onHide()
        }
    }

    fun isShowing(): Boolean = visibility == VISIBLE

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {
        presenter.unSubscribe()
    }

    override fun showLastUpdate(isFinished: Boolean, comicName: String?) {
        // A finished comic shows its name in book brackets with a completion notice. Otherwise the
        // text says this is the latest chapter and asks the reader to wait for the next update.
        updateText.text = if (isFinished) "《${comicName ?: ""}》已完结" else "已是最新一话，敬请期待下次更新"
    }

    override fun showComicTitle(title: String?) {
        titleText.text = title
    }

    override fun showTopicList(topicList: List<Topic>?) {
        // A null or empty list clears the message; 3 topics gives "3 条读者讨论".
        topicMessage = if (topicList.isNullOrEmpty()) "" else "${topicList.size} 条读者讨论"
        messageText.text = topicMessage
    }

    override fun getTopicListError() {}

    override fun showLastInfo(response: ComicLastInfo?) {
        messageText.text = topicMessage
    }

    override fun showMonthTicketRank(response: MonthTicketUserRankInfo?) {}

    override fun showGradeInfo(result: GradeInfo?) {}

    override fun showLastMessage(errorMsg: String?) {
        messageText.text = errorMsg
    }

    override fun showLastLoading() {
        messageText.text = "加载中…"
    }
}
