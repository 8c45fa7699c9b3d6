/*
 * Shows an author event card with the author's head, nickname, content text and a lottery banner
 * whose colours and background reflect whether the event has ended. setData fills the views and
 * registers two draw listeners that send exposure reports once the card, or its content text, is
 * on screen and the host activity's gate allows it. Clicks on the card, head or nickname jump to
 * actions from the bound data and send click reports. Every report carries a scene id from
 * getModId and an item id from getItemExt. The context must be a BaseActionBarActivity that also
 * implements IReport, since both are reached by casting it.
 */
package com.qq.ac.android.topic.chapterlottery

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.UserNick
import com.qq.ac.android.view.activity.BaseActionBarActivity

class ChapterLotteryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Scene ids: getModId picks modLotteryOpen for an ended event and modLottery otherwise.
     */
    private val modLottery: String = "lottery"
    private val modLotteryOpen = "lotteryOpen"

    private val picModule = "pic"
    /**
     * Set through setMtaLastChapterId and used only to build the report item id.
     */
    private var lastChapterId = ""

    private val userHead: UserHeadView
    private val userNick: UserNick
    private val contentView: TextView
    private val eventContentView: TextView
    private val bgLottery: RoundImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chapter_lottery, this)
        userHead = findViewById(R.id.user_head)
        userNick = findViewById(R.id.user_nick)
        contentView = findViewById(R.id.content)
        eventContentView = findViewById(R.id.event_content)
        bgLottery = findViewById(R.id.bg_lottery)
        bgLottery.setBorderRadiusInDP(5)

        // Does nothing until setData has bound data with an action. The context is cast to
        // Activity, so a non-Activity context fails here.
        setOnClickListener {
            if (data?.action != null) {
                PubJumpType.Companion.startToJump(context as Activity, data!!.action, "", "")
                reportClick(DyToReportUtil.fromViewAction(data!!.action), 0)
            }
        }
    }

    /**
     * Null until setData runs; the click handlers and draw listeners read whatever was bound last.
     */
    private var data: ComicViewConfResponse.AuthorEventConf? = null
    private var drawListener: ViewTreeObserver.OnDrawListener? = null
    private var contentDrawListener: ViewTreeObserver.OnDrawListener? = null

    /**
     * Casts the context, so a host that does not implement IReport fails when a report is built.
     */
    private fun getIMta(): IReport {
        return context as IReport
    }

    /**
     * For example, chapter id "42" gives the item id "42_1".
     */
    private fun getItemExt(): String {
        return "${lastChapterId}_1"
    }

    /**
     * With no data bound this returns modLottery, because the null check does not compare as true.
     */
    private fun getModId(): String {
        return if (data?.isEventEnd() == true) {
            modLotteryOpen
        } else {
            modLottery
        }
    }

    fun setData(authorEventConf: ComicViewConfResponse.AuthorEventConf) {
        this.data = authorEventConf
        userHead.loadUserHead(authorEventConf.qqHead)
        userNick.setNickName(authorEventConf.nickName)
        userNick.setUserAuthorFlag(authorEventConf.isAuthor())
        // The nickname and the head both route to onHeadClicked, so both jump and report the same
        // way.
        userNick.getNickname().setOnClickListener {
            onHeadClicked()
        }
        userNick.setNickNameStyle(12, userNick.context.resources.getColor(R.color.text_color_9), false)
        userNick.getLevel().visibility = View.GONE
        userHead.setOnClickListener {
            onHeadClicked()
        }
        contentView.text = authorEventConf.content
        eventContentView.text = authorEventConf.eventContent
        // An ended event gets text_color_3 and the end banner; a running one gets white text and
        // the in-progress banner.
        if (authorEventConf.isEventEnd()) {
            eventContentView.setTextColor(context.resources.getColor(R.color.text_color_3))
            bgLottery.setImageResource(R.drawable.bg_lottery_end)
        } else {
            eventContentView.setTextColor(context.resources.getColor(R.color.white))
            bgLottery.setImageResource(R.drawable.bg_lottery_process)
        }

        val activity = context as BaseActionBarActivity
        // Taken once per setData call, so the listener reports under the scene that matched the
        // data at binding time.
        val modId = getModId()
        // Runs on every draw, so the activity's checkIsNeedReport gate decides whether anything is
        // sent. Each setData call replaces the previous listener.
        // A listener added while attached sits in the window's observer, which a detached view
        // no longer returns, so it is removed from both.
        drawListener?.let {
            this.viewTreeObserver.removeOnDrawListener(it)
            activity.window.decorView.viewTreeObserver.removeOnDrawListener(it)
        }
        this.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
            override fun onDraw() {
                // The id is handed to addAlreadyReportId before the report is sent.
                if (activity.checkIsNeedReport(modId)) {
                    val locations = IntArray(2)
                    getLocationOnScreen(locations)

                    //滑动到view可见位置时上报
                    if (locations[1] > 0 && locations[1] < ScreenUtils.getRealScreenHeight()) {
                        activity.addAlreadyReportId(modId)
                        ReportBean().also {
                            it.withReporter(activity)
                            it.withScene(modId)
                            it.withItemId(getItemExt())
                            BeaconReportUtil.reportOnPageMod(it)
                        }
                    }
                }
            }
        }.also { drawListener = it })

        // Replaces the earlier content listener in the same way as the card listener above.
        contentDrawListener?.let {
            contentView.viewTreeObserver.removeOnDrawListener(it)
            activity.window.decorView.viewTreeObserver.removeOnDrawListener(it)
        }
        contentView.viewTreeObserver.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
            override fun onDraw() {
                // A fixed id, so all cards in one activity share the same "content" gate key.
                var modId = "content"
                if (activity.checkIsNeedReport(modId)) {
                    val locations = IntArray(2)
                    contentView.getLocationOnScreen(locations)
                    if (locations[1] > 0 && locations[1] < ScreenUtils.getRealScreenHeight()) {
                        activity.addAlreadyReportId(modId)
                        // The data is bound before this listener is added, so the non-null
                        // assertion holds on this path.
                        DyToReportUtil.fromViewAction(data!!.action).also {
                            reportView(it, 0)
                        }
                    }
                }
            }
        }.also { contentDrawListener = it })
    }

    fun setMtaLastChapterId(chapterId: String) {
        lastChapterId = chapterId
    }

    /**
     * The jump happens only if a head action exists, but the click report is always sent, tagged
     * with the "pic" module.
     */
    fun onHeadClicked() {
        if (data?.qqHeadAction != null) {
            PubJumpType.Companion.startToJump(context as Activity, data!!.qqHeadAction, "", "")
        }
        ReportBean().also {
            it.withReporter(getIMta())
            it.withScene(getModId())
            it.withModule(picModule)
            it.withItemId(getItemExt())
            BeaconReportUtil.reportOnPageClick(it)
        }
    }

    /**
     * The index is zero-based and is sent as status index + 1, so the card click passes 0 and
     * reports status 1. The tag is the reporter's from-id for the current scene.
     */
    fun reportClick(info: DyReportInfo, index: Int) {
        ReportBean().also {
            it.withReporter(getIMta())
            it.withScene(getModId())
            it.withReportInfo(info)
            it.withStatus(index + 1)
            it.withTag(getIMta().getFromId(getModId()))
            it.withItemId(getItemExt())
            BeaconReportUtil.reportOnClick(it)
        }
    }

    /**
     * Uses the same fields as reportClick but sends them as a view event.
     */
    fun reportView(info: DyReportInfo, index: Int) {
        ReportBean().also {
            it.withReporter(getIMta())
            it.withScene(getModId())
            it.withReportInfo(info)
            it.withStatus(index + 1)
            it.withTag(getIMta().getFromId(getModId()))
            it.withItemId(getItemExt())
            BeaconReportUtil.reportOnView(it)
        }
    }
}
