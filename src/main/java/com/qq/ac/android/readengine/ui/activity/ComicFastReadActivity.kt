/*
 * Shows a comic's speed-read preview as a sheet that slides in over the previous screen, with a
 * RecyclerView fed by ComicSpeedReadingAdapter from data held in ComicSpeedReadManager.
 * onNewCreate reads the intent extras, builds the adapter and presenter, inflates the layout,
 * wires the share buttons and RxBus subscriptions, and calls initViews, which attaches the touch
 * and scroll listeners and calls refreshContent to copy the manager's current data into the
 * adapter. Event 32 calls refreshContent again and starts read timing. The touch listener drags
 * the list down from the top and closes the sheet on a long pull, while the scroll listener shows
 * or hides the action bar and advances readPosition. Collect, buy, detail, next-chapter and VIP
 * callbacks from the adapter go through the presenter or open other screens, and onPause records
 * progress, page views and read time.
 */
package com.qq.ac.android.readengine.ui.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qq.ac.android.R
import com.qq.ac.android.adapter.ComicSpeedReadingAdapter
import com.qq.ac.android.bean.Chapter
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadChapter
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadData
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadDetail
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.BitmapListener
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.ComicReadTimeManager
import com.qq.ac.android.library.manager.ComicSpeedReadManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.readengine.presenter.ComicSpeedReadPresenter
import com.qq.ac.android.readengine.ui.interfacev.IComicSpeedRead
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.PublicUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.NetWorkUtilKt.showNetErrorToast
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.fragment.dialog.CommonDialog

import rx.functions.Action1

import java.util.ArrayList

class ComicFastReadActivity : BaseActionBarActivity(), IComicSpeedRead, View.OnClickListener {
    var recyclerView: RecyclerView? = null
        private set
    var actionBarFrame: View? = null
    private var actionBarTitle: TextView? = null
    private var presenter: ComicSpeedReadPresenter? = null
    var adapter: ComicSpeedReadingAdapter? = null
        private set
    /**
     * True while setListTopMargin has applied a positive top margin; the touch listener uses it to
     * keep following the finger after it moves back up.
     */
    var hasTopOffset: Boolean = false
        private set
    /**
     * False while position 0 is the first visible item; toggleActionBar does nothing unless this
     * is true.
     */
    private var barAutoHide: Boolean = false
    /**
     * Starts true and is cleared once the first visible position goes past 1; nothing shown sets
     * it back, so after that, position 1 follows the scroll direction instead of always showing
     * the bar.
     */
    private var barToggleAllowed: Boolean = true
    /**
     * Set on ACTION_DOWN and cleared by every onScrolled call, so ACTION_UP toggles the action bar
     * only for a touch that did not scroll the list.
     */
    var userTouching: Boolean = true
    /**
     * Blocks a second show or hide animation until the running one's onAnimationEnd clears it.
     */
    private var isBarAnimating: Boolean = false
    /**
     * One eighth of the real screen height, e.g. 300 px on a 2400 px screen; the pull-to-close
     * check adds to it, and the loading view's top margin uses the same factor.
     */
    val barThreshold = ScreenUtils.getRealScreenHeight() * 0.125
    var comicId: String? = null
        private set
    private var traceId: String? = null
    private var fromId: String? = null
    private var chapterId: String? = null
    private var expReport: String? = null
    /**
     * The collected state captured when the user had to log in first; registerLoginCallback
     * replays it after login.
     */
    var pendingCollect: Boolean? = null
        private set
    var layoutManager: CustomLinearLayoutManager? = null
        private set
    /**
     * Highest reached index, taken as the last visible position minus one, never lowered by
     * scrolling back and capped at the picture list size; onPause reports it when above zero.
     */
    var readPosition: Int = 0
    var root: View? = null
    var contentView: RelativeLayout? = null
        private set
    private var shareView: ShareBtnView? = null
    var shadow: View? = null
    var cover: View? = null
    /**
     * Cleared when the detail page or reader is opened, so onStop finishes this sheet instead of
     * leaving it behind the new screen.
     */
    private var staysOnPage: Boolean = true
    /**
     * Set by the scroll listener once the list has moved past its first item and cleared in
     * onStop; reportVisibleItems only records progress while it is true.
     */
    var inForeground: Boolean = false
    /**
     * Set by openVClubJoin so that onResume asks ComicSpeedReadManager to prepare the data again
     * after the join page returns.
     */
    private var needsRefreshOnResume: Boolean = false
    /**
     * Zero until event 32 reports a successful load; after that onResume restarts it, and
     * reportReadTime measures from it.
     */
    private var readStartTime: Long = 0
    private var loadingCat: LoadingCat? = null
    private var copyrightStub: ViewStub? = null
    private var copyrightView: View? = null
    private var returnButton: View? = null
    var needsPageReport: Boolean = true
    /**
     * Set on the first scroll state change that has a chapterId and cleared by endReadTime;
     * pauseReadTime and endReadTime both act only while it is true.
     */
    private var readTimeRunning: Boolean = false
    private val comicDetailEvent = "comic_detail"
    private val collectionEvent = "collection"
    private val collectionCancelEvent = "collection_cancel"
    private val nextChapterEvent = "next_chapter"
    /**
     * Positions already handed to the image loader, so each is requested at most once; the shown
     * code only adds to it.
     */
    val preloadedPositions = ArrayList<Int>()

    /**
     * Rebuilt on every read from ComicSpeedReadManager's data rather than the adapter's copy; the
     * share callbacks use it.
     */
    private val currentComic: Comic
        get() {
            val response = ComicSpeedReadManager.INSTANCE.getComicData()
            val detail = response?.data?.detail
            return buildComic(detail)
        }

    /**
     * Pull-to-close handling: y holds the ACTION_DOWN position, and the returned listener consumes
     * MOVE events only while it is dragging the list down.
     */
    fun createTouchListener(): View.OnTouchListener {
        return object : View.OnTouchListener {
            var y: Float = 0.toFloat()

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        y = event!!.y
                        userTouching = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Only when the list cannot scroll further up does dragging move the list
                        // itself; the top margin is half the finger distance, e.g. down at 400 and
                        // move to 600 gives a 100 px margin.
                        if (!recyclerView!!.canScrollVertically(-1)) {
                            // hasTopOffset keeps tracking after the finger moves back above the
                            // start point, so the margin shrinks; setListTopMargin clamps the
                            // resulting negative values to 0.
                            if (hasTopOffset || event!!.y - y > 0) {
                                // Returning true stops the RecyclerView from also scrolling for
                                // this event.
                                setListTopMargin(((event!!.y - y).toInt() * 0.5).toInt())
                                return true
                            }
                        }
                    }
                    // If the first item is still at position 0, its visible bottom is compared
                    // with barThreshold plus 10 dp, plus the status bar height when that bar is
                    // translucent; e.g. 300 + 30 + 75 = 405, so a bottom at 450 closes the sheet
                    // and one at 380 snaps the margin back to 0.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            val view = recyclerView!!.getChildAt(0)
                            val rect = Rect()
                            view.getGlobalVisibleRect(rect)
                            var barBottom = barThreshold
                            barBottom += ScreenUtils.dpToPxWithContext(this@ComicFastReadActivity, 10f).toDouble()
                            if (BarUtils.isStatusBarTranslucent(this@ComicFastReadActivity)) {
                                barBottom += BarUtils.getStatusBarHeight(this@ComicFastReadActivity).toDouble()
                            }
                            if (rect.bottom > barBottom) {
                                shadow?.alpha = 0f
                                finish()
                            } else {
                                setListTopMargin(0)
                            }
                        }
                        // The bar is toggled only for touches that produced no onScrolled call.
                        if (userTouching) {
                            toggleActionBar()
                        }
                    }
                }
                return false
            }
        }
    }

    fun createScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView
                    .layoutManager as? LinearLayoutManager
                // Any scroll means the current gesture is not a tap, so the later ACTION_UP will
                // not toggle the bar.
                userTouching = false

                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                // While the header item at position 0 is visible the bar is hidden, auto-hide is
                // off, and the window is kept out of fullscreen.
                if (firstVisibleItemPosition == 0) {
                    actionBarFrame?.visibility = View.GONE
                    barAutoHide = false
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                } else if (firstVisibleItemPosition == 1) {
                    barAutoHide = true
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                    val view = recyclerView.getChildAt(0)
                    val rect = Rect()
                    view.getGlobalVisibleRect(rect)
                    if (rect.bottom <= resources.getDimension(R.dimen.actionbar_height)) {
                        inForeground = true
                        // Until the list has gone past position 1, reaching this point always
                        // shows the bar; afterwards it follows the direction, hiding when dy is
                        // positive and showing otherwise.
                        if (barToggleAllowed) {
                            showActionBarAnimated()
                        } else {
                            if (dy > 0) {
                                hideActionBarAnimated()
                            } else {
                                showActionBarAnimated()
                            }
                        }
                    } else {
                        actionBarFrame?.visibility = View.GONE
                    }
                } else {
                    // Past position 1 the bar hides while scrolling forward (dy > 0) and reappears
                    // when scrolling back.
                    inForeground = true
                    barAutoHide = true
                    barToggleAllowed = false
                    if (dy > 0) {
                        hideActionBarAnimated()
                    } else {
                        showActionBarAnimated()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val chapterId = adapter?.response?.data?.chapterInfo?.chapterId
                // The flag is set before the call because pauseReadTime only starts timing while
                // readTimeRunning is true; this makes the first scroll state change start read
                // timing once.
                if (!readTimeRunning && chapterId != null) {
                    readTimeRunning = true
                    pauseReadTime(chapterId)
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter?.response != null) {
                        // Last visible position minus one, e.g. 7 gives 6; readPosition only
                        // increases, and a value above the picture count, e.g. 6 with 5 pictures,
                        // is capped to 5.
                        val visibleIndex = layoutManager!!.findLastVisibleItemPosition() - 1
                        if (visibleIndex >= readPosition) {
                            readPosition = visibleIndex
                        }
                        if (readPosition > (adapter?.response?.data?.pictureList?.size ?: 0)) {
                            readPosition = adapter?.response?.data?.pictureList?.size ?: 0
                        }
                    }
                    // needsPageReport is cleared once readPosition is above 0 and a response
                    // exists, so this branch runs at most once per activity.
                    if (readPosition > 0 && needsPageReport) {
                        val response = adapter?.response
                        if (response != null) {
                            needsPageReport = false
                        }
                    }
                    // When the last adapter item is visible, its position, as a string, goes
                    // through checkIsNeedReport and addAlreadyReportId before the adapter's
                    // speed-read click report is sent.
                    if (layoutManager?.findLastVisibleItemPosition() ==
                            (adapter?.itemCount ?: 0) - 1) {
                        if (checkIsNeedReport(layoutManager?.findLastVisibleItemPosition().toString())) {
                            addAlreadyReportId(layoutManager?.findLastVisibleItemPosition().toString())
                            adapter?.reportSpeedReadClick(iReport)
                        }
                    }
                }
                // Runs on every scroll state change, not only when idle.
                preloadNearbyImages(recyclerView)
            }

            /**
             * Example: last visible 10 gives preloadStart 8, which is only marked, then loads
             * indices 9 to 13; with 12 pictures the end is clipped and only 9 to 11 load. Nothing
             * is preloaded while the last visible position is below 2.
             */
            private fun preloadNearbyImages(recyclerView: RecyclerView?) {
                val lm = recyclerView?.layoutManager
                val llm = lm as? LinearLayoutManager
                val lastVisible = llm?.findLastVisibleItemPosition() ?: 0
                if (lastVisible < 2) return
                val preloadStart = lastVisible - 2
                preloadedPositions.add(preloadStart)
                val preloadEnd = preloadStart + 1 + 5
                val adapterCount = adapter?.response?.data?.pictureList?.size ?: 0
                val safeEnd = if (preloadEnd < adapterCount) preloadEnd else adapterCount
                for (i in preloadStart + 1 until safeEnd) {
                    if (i < 0) continue
                    if (!preloadedPositions.contains(i)) {
                        preloadedPositions.add(i)
                        // Indices already in preloadedPositions are skipped, so overlapping
                        // windows from later scrolls do not request the same picture again.
                        val picture = adapter?.response?.data?.pictureList?.get(i)
                        val url = if (adapter!=null&&picture!=null) picture.currentImgUrl else null
                        ImageLoaderHelper.getDefault().loadBitmap(this@ComicFastReadActivity,
                                url,
                                PreloadImgListener())
                    }
                }
            }


        }
    }

    /**
     * Reports time since readStartTime, which onResume restarts, so each report covers one resumed
     * period; nothing is sent before the first successful load.
     */
    fun reportReadTime() {
        if (readStartTime == 0L) {
            return
        }

        val endTime = System.currentTimeMillis()
        // Fractional seconds; values between 0 and 1 become 1 and larger ones are truncated, e.g.
        // 12.7 is reported as 12.
        var seconds = (endTime - readStartTime).toFloat() / 1000f
        var schemeId = ""
        var traceInfo = ""

        try {
            // fromId is split around underscores only when one exists: "abc_x_y" gives schemeId
            // "abc" (before the first) and traceInfo "y" (after the last); otherwise both stay as
            // initialised.
            if (!TextUtils.isEmpty(fromId) && fromId!!.indexOf("_") != -1) {
                schemeId = fromId!!.substring(0, fromId!!.indexOf("_"))
                traceInfo = fromId!!.substring(fromId!!.lastIndexOf("_") + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (seconds > 0) {
            if (seconds < 1) seconds = 1f
            // The chapter is built from the adapter's data with its vipState, then mapped through
            // ComicChapterManager's getVipIndex and getChapterType for the report.
            val chapter = buildChapter(adapter?.response?.data?.chapterInfo)
            chapter.vipState = adapter?.response?.data?.detail?.vipState ?: 1
            BeaconUtil.reportReadingTime(
                    comicId,
                    ComicSpeedReadManager.INSTANCE.getComicData()?.data?.chapterInfo?.chapterId,
                    readStartTime,
                    endTime,
                    seconds.toInt(),
                    ComicSpeedReadManager.INSTANCE.getComicData()?.data?.detail?.vipState ?: 0,
                    2,
                    ComicChapterManager.getInstance().getChapterType(ComicChapterManager.getInstance().getVipIndex(chapter, chapterId)),
                    ComicChapterManager.getInstance().getVipIndex(chapter, chapterId),
                    adapter?.response?.data?.detail?.payType ?: 0,
                    schemeId,
                    traceInfo,
                    ComicSpeedReadManager.INSTANCE.getSourceFrom(),
                    fromId
            )
        }
    }

    override fun getReportPageId(): String = "ComicPreviewPage"

    /**
     * Marks the adapter as collected and saves the rebuilt Comic through the presenter; the toast
     * appears only when collectState is 2, but the collect event is reported in every case.
     */
    override fun onAddCollectSuccess(collectState: Int) {
        adapter?.setCollected(true)
        val comic = buildComic(adapter?.response?.data?.detail)
        presenter?.saveComic(comic)
        if (collectState == 2) {
            ToastHelper.showToast(activity, "添加收藏成功")
        }
        BeaconUtil.addCollect(iReport.reportPageId, comic.comicId, ComicSpeedReadManager.INSTANCE.getComicData()
                ?.data?.chapterInfo?.chapterId)
    }

    override fun onAddCollectFailed(errorCode: Int) {
        // Error -115 shows the collection_exceeds_the_upper_limit alert; every other code shows a
        // generic warning toast.
        if (errorCode == -115) {
            ToastHelper.showAlertRes(this, R.string.collection_exceeds_the_upper_limit)
        } else {
            ToastHelper.showWarningToast(activity, "添加收藏失败")
        }
    }

    override fun onCancelCollectFailed() {
        ToastHelper.showWarningToast(activity, "取消收藏失败")
    }

    /**
     * Clears the collected mark and reports removal using the manager's comic id and current
     * chapter id.
     */
    override fun onCancelCollectSuccess() {
        adapter?.setCollected(false)
        ToastHelper.showAlertToast(activity, "取消收藏成功")
        BeaconUtil.removeCollect(iReport.reportPageId, ComicSpeedReadManager.INSTANCE.getComicId(),
                ComicSpeedReadManager.INSTANCE.getComicData()?.data?.chapterInfo?.chapterId)
    }

    /**
     * collected is the current state: collectReportAction removes when it is true and adds when it
     * is false. Logged-out users have the state saved in pendingCollect and replayed by the login
     * subscription.
     */
    override fun onCollectClick(collected: Boolean) {
        if (LoginManager.isLoggedIn()) {
            collectReportAction(collected)
        } else {
            pendingCollect = collected
            registerLoginCallback()
            UIHelper.openLogin(activity)
        }
    }

    /**
     * Clearing staysOnPage makes onStop finish this sheet once the detail page covers it.
     */
    override fun onComicDetailClick() {
        overridePendingTransition(R.anim.slide_right_in, 0)
        UIHelper.openComicDetailInternal(this, comicId, null, traceId, fromId, 0, null, expReport)
        staysOnPage = false
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withModule(comicDetailEvent)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * Opens the reader at the chapter from the intent and, like the detail click, lets onStop
     * finish this sheet.
     */
    override fun onBuyClick() {
        overridePendingTransition(R.anim.slide_right_in, 0)
        ComicBookUtil.startComicReaderWithParams(this, comicId, chapterId, null, traceId, fromId, "", expReport)
        staysOnPage = false
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withScene("pay")
        bean.withModule("buy")
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * With a network, a vClubTransTime that isFutureTime accepts shows a dialog whose confirm
     * button rechecks the network before opening the join page; otherwise the join page opens
     * directly. A missing time is passed as 0.
     */
    override fun onVClub1JoinClick(comicSpeedReadData: ComicSpeedReadData?) {
        if (NetWorkManager.getInstance().isNetworkConnected()) {
            val transTime = comicSpeedReadData?.detail?.vClubTransTime ?: 0L
            if (ComicReaderPayUtil.isFutureTime(transTime)) {
                DialogHelper.showWarmTipsPaidDialog(activity,
                        comicSpeedReadData?.detail?.vClubTransTime ?: 0L,
                        object : CommonDialog.OnPositiveBtnClickListener {
                            override fun onClick() {
                                if (NetWorkManager.getInstance().isNetworkConnected()) {
                                    openVClubJoin("vip_prompt", "join_vip")
                                } else {
                                    showNetErrorToast()
                                }
                            }
                        }, null)
                val bean = ReportBean()
                bean.withReporter(this)
                bean.withScene("vip_prompt")
                BeaconReportUtil.reportOnPageMod(bean)
            } else {
                openVClubJoin("v_club1", "join")
            }
        } else {
            showNetErrorToast()
        }
    }

    /**
     * Same flow as onVClub1JoinClick; only the direct path's scene name differs.
     */
    override fun onVClub2JoinClick(comicSpeedReadDetail: ComicSpeedReadData?) {
        if (NetWorkManager.getInstance().isNetworkConnected()) {
            val transTime = comicSpeedReadDetail?.detail?.vClubTransTime ?: 0L
            if (ComicReaderPayUtil.isFutureTime(transTime)) {
                DialogHelper.showWarmTipsPaidDialog(activity,
                        comicSpeedReadDetail?.detail?.vClubTransTime ?: 0L,
                        object : CommonDialog.OnPositiveBtnClickListener {
                            override fun onClick() {
                                if (NetWorkManager.getInstance().isNetworkConnected()) {
                                    openVClubJoin("vip_prompt", "join_vip")
                                } else {
                                    showNetErrorToast()
                                }
                            }
                        }, null)
                val bean = ReportBean()
                bean.withReporter(this)
                bean.withScene("vip_prompt")
                BeaconReportUtil.reportOnPageMod(bean)
            } else {
                openVClubJoin("v_club2", "join")
            }
        } else {
            showNetErrorToast()
        }
    }

    /**
     * comicId comes from the activity, not the detail, and missing fields take fixed defaults. The
     * detail and its lastSeqno must be present and numeric: a null fails the !! and non-digits
     * make parseInt throw.
     */
    fun buildComic(comicSpeedReadDetail: ComicSpeedReadDetail?): Comic {
        val comic = Comic()
        comic.comicId = comicId
        comic.coverUrl = comicSpeedReadDetail?.coverVUrl
        comic.extraCoverUrl = comicSpeedReadDetail?.coverHUrl
        comic.title = comicSpeedReadDetail?.title
        comic.validState = 2
        comic.latedSeqno = comicSpeedReadDetail?.lastSeqno?.let { Integer.parseInt(it) }!!
        comic.isJapan = comicSpeedReadDetail?.isJapan
        comic.isStrip = comicSpeedReadDetail?.isStrip ?: 1
        comic.showDanmu = comicSpeedReadDetail?.isRoastable ?: 0
        comic.bookStatus = comicSpeedReadDetail?.finishState ?: 1
        comic.briefIntrd = comicSpeedReadDetail?.briefIntrd
        comic.vipState = comicSpeedReadDetail?.vipState ?: 1
        return comic
    }

    /**
     * A missing chapterSeqno gives seqNo 0; a present one must be numeric for parseInt.
     */
    fun buildChapter(chapterInfo: ComicSpeedReadChapter?): Chapter {
        val chapter = Chapter()
        chapter.chapterTitle = chapterInfo?.chapterTitle
        chapter.seqNo = if (chapterInfo?.chapterSeqno != null)
            Integer.parseInt(chapterInfo.chapterSeqno!!)
        else
            0
        chapter.chapterId = chapterInfo?.chapterId
        return chapter
    }

    /**
     * Both callbacks ignore the result; the load is requested only for what ImageLoaderHelper does
     * with it.
     */
    internal class PreloadImgListener : BitmapListener {
        override fun onSuccess(bitmap: Bitmap?) {}
        override fun onError(error: String?) {}

    }


    /**
     * Records progress as the last visible position minus 2, e.g. 9 gives 7, only when that
     * position is above 1, the response exists and inForeground is set; any exception, including
     * from the !! on picCount, is caught so onPause continues.
     */
    fun reportVisibleItems() {
        try {
            if (inForeground && adapter?.response != null && (layoutManager?.findLastVisibleItemPosition() ?: 0) > 1) {
                val comic = buildComic(adapter?.response?.data?.detail)
                val chapter = buildChapter(adapter?.response?.data?.chapterInfo)
                val position = layoutManager?.findLastVisibleItemPosition()!! - 2
                presenter?.recordReading(comic, chapter, position, adapter?.response?.data?.chapterInfo?.picCount!!)
            }
        } catch (e: Exception) {

        }

    }

    override fun doBeforeOnCreate() {
        super.doBeforeOnCreate()
    }

    override fun onNextChapterClick(chapterId: String, lastChapterId: String) {
        // A chapterId of "0" only shows a toast and opens nothing.
        if (chapterId == "0") {
            ToastHelper.showAlertToast(this, "已读到最新一话")
            return
        }
        overridePendingTransition(R.anim.slide_right_in, 0)
        ComicBookUtil.startComicReaderWithParams(this, comicId, chapterId, null, traceId, fromId, "", expReport)
        staysOnPage = false
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withModule(nextChapterEvent)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.return_button) {
            finish()
        }
    }

    /**
     * Extras are read first; a missing or empty comic_id finishes the activity before any view or
     * subscription is set up.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(android.R.anim.fade_in, 0)
        try {
            val bundle = intent
            comicId = bundle.getStringExtra("comic_id")
            chapterId = bundle.getStringExtra("chapter_id")
            traceId = bundle.getStringExtra("STR_MSG_TRACE_ID")
            fromId = bundle.getStringExtra("STR_MSG_FROM_ID")
            expReport = bundle.getStringExtra("STR_MSG_EXP_REPORT")
        } catch (e: Exception) {
        }

        if (TextUtils.isEmpty(comicId)) {
            finish()
            return
        }
        setReportContextId(comicId)
        adapter = ComicSpeedReadingAdapter(this, this)
        presenter = ComicSpeedReadPresenter()
        presenter!!.setView(this)
        Handler()
        root = LayoutInflater.from(this).inflate(R.layout.activity_comic_speed_reading, null)
        contentView = root!!.findViewById<View>(R.id.content_view) as RelativeLayout
        shareView = root!!.findViewById(R.id.view_share)
        shadow = root!!.findViewById<View>(R.id.shadow) as View
        cover = root!!.findViewById<View>(R.id.cover) as View
        // The night cover is set once here; event 45 updates it when the theme changes later.
        if (ThemeManager.isNightTheme()) {
            cover?.visibility = View.VISIBLE
        }
        setContentView(root)

        // Each share callback rebuilds the Comic through currentComic, so it uses whatever data
        // the manager holds at click time.
        shareView!!.setShareBtnClickListener(object : ShareBtnView.ShareBtnClickListener {
            override fun onQqClick() {
                ShareUtil.shareComicToQQWithLink(this@ComicFastReadActivity,
                        currentComic,
                        null,
                        "?flag=android_share&ADTAG=appshare.android.video")
            }

            override fun onWechatClick() {
                ShareUtil.shareComicToWxWithLink(this@ComicFastReadActivity,
                        currentComic,
                        null,
                        false,
                        null,
                        "?flag=android_share&ADTAG=appshare.android.video")
            }

            override fun onQzoneClick() {
                ShareUtil.shareComicToQzoneWithLink(this@ComicFastReadActivity,
                        currentComic,
                        null,
                        "?flag=android_share&ADTAG=appshare.android.video")
            }

            fun onMiniProgramClick() {
                ShareUtil.shareComicMiniProgramDetail(this@ComicFastReadActivity,
                        currentComic,
                        "?flag=android_share&ADTAG=appshare.android.video")
            }

            override fun onExtClick() {

            }

            override fun onWeiboClick() {
                var content: String? = currentComic.briefIntrd
                // Keeps at most the first 120 characters of the brief introduction, e.g. 200
                // characters become 120, before the title, "...", and the link are added.
                if (content?.length!! > 120) {
                    content = content.substring(0, 120)
                }
                val url = "https://m.comics.example/chapter/index/id/" + currentComic.comicId + "/seqno/1?flag=android_share&ADTAG=appshare.android.video"
                content = ShareUtil.buildComicTitle(currentComic.title) + "简介：" + content + "..." + url
                ShareUtil.shareComicToWeibo(this@ComicFastReadActivity, currentComic, content, false)
            }

            fun onCopyLinkClick() {

            }

            override fun onDismiss() {

            }
        }, comicId)

        // initViews runs before the subscriptions, so its refreshContent shows data the manager
        // already holds, and event 32 covers data that arrives later.
        initViews(root!!)
        // Fired once the speed-read data has been loaded
        RxBus.getInstance().subscribe(this, 32, object : Action1<Boolean> {
            override fun call(isChanged: Boolean?) {
                if (isChanged!!) {
                    shadow?.alpha = 1f
                    refreshContent()
                    readStartTime = System.currentTimeMillis()
                } else {
                    ToastHelper.showWarningToast(this@ComicFastReadActivity, "获取信息失败")
                }
                loadingCat?.hide()
            }
        })
        // Shows the cover only when the new theme name equals the night theme name, and hides it
        // for any other value.
        RxBus.getInstance().subscribe(this, 45, object : Action1<String> {
            override fun call(s: String?) {
                if (s == ThemeManager.getNightThemeName()) {
                    cover?.visibility = View.VISIBLE
                } else {
                    cover?.visibility = View.GONE
                }
            }
        })
        playEntryAnimation()
    }

    /**
     * Binds the list, action bar and loading view; it needs adapter and root already created by
     * onNewCreate.
     */
    fun initViews(rootView: View) {
        recyclerView = rootView.findViewById<View>(R.id.recycler) as RecyclerView
        recyclerView!!.visibility = View.VISIBLE
        actionBarFrame = rootView.findViewById(R.id.action_bar_frame)
        rootView.findViewById<View>(R.id.back_action_bar).setOnClickListener(object : View.OnClickListener {


            override fun onClick(v: View?) {
                shadow?.alpha = 0f
                finish()
            }
        })
        actionBarTitle = rootView.findViewById<View>(R.id.title_action_bar) as TextView?
        rootView.findViewById<View>(R.id.go_detail_back_action_bar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onComicDetailClick()
            }
        })
        actionBarFrame?.visibility = View.GONE
        // With change animations off, item change updates rebind in place without the default
        // cross-fade.
        recyclerView?.itemAnimator?.changeDuration = 0
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        layoutManager = CustomLinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        // The adapter receives the same CustomLinearLayoutManager that the scroll listener and
        // onPause read positions from.
        adapter?.setLayoutManager(layoutManager!!)

        recyclerView!!.isNestedScrollingEnabled = false

        recyclerView!!.setOnTouchListener(createTouchListener())
        recyclerView!!.addOnScrollListener(createScrollListener())
        // Stretch the last child so that it ends exactly at the list's bottom edge
        recyclerView!!.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Runs after every layout pass; e.g. list bottom 2000, last child bottom 1800
                    // and height 300 gives a new height of 500.
                    override fun onGlobalLayout() {
                        val listRect = Rect()
                        recyclerView?.getGlobalVisibleRect(listRect)
                        val lastRect = Rect()
                        val lastView = recyclerView
                                ?.getChildAt((recyclerView?.childCount ?: 0) - 1)
                        lastView?.getGlobalVisibleRect(lastRect)
                        if (lastRect.bottom != listRect.bottom) {
                            val layoutParams = lastView?.layoutParams
                            layoutParams?.height = (lastView?.height
                                    ?: 0) + (listRect.bottom - lastRect.bottom)
                            lastView?.layoutParams = layoutParams
                        }
                    }
                }
        )
        loadingCat = rootView.findViewById<View>(R.id.loading_cat) as LoadingCat?
        val layoutParams = loadingCat?.layoutParams as RelativeLayout.LayoutParams
        // Same one-eighth screen factor as barThreshold.
        layoutParams.topMargin = (ScreenUtils.getRealScreenHeight() * 0.125).toInt()

        loadingCat?.setLayoutParams(layoutParams)
        loadingCat?.setCloseListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               onCloseClick()
            }
        })
        // showDelay is called before refreshContent, which hides the loading view right away when
        // data is already present.
        loadingCat?.showDelay()
        refreshContent()
    }

    /**
     * After the status bar is made transparent, the placeholder view is sized to the status bar
     * height so content starts below it.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BarUtils.setTransparentStatusBar(this)
        val statusBar = root?.findViewById<View>(R.id.status_bar)
        val layoutParams = statusBar?.layoutParams
        layoutParams?.height = BarUtils.getStatusBarHeight(this)
        statusBar?.setLayoutParams(layoutParams)
    }

    /**
     * Repeats the last-child stretch from the global layout listener using the list's bounds at
     * this point.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val listRect = Rect()
        recyclerView?.getGlobalVisibleRect(listRect)
        val lastRect = Rect()
        val lastView = recyclerView?.getChildAt((recyclerView?.childCount ?: 0) - 1)
        lastView?.getGlobalVisibleRect(lastRect)
        if (lastRect.bottom != listRect.bottom) {
            val layoutParams = lastView?.layoutParams
            layoutParams?.height = (lastView?.height ?: 0) + (listRect.bottom - lastRect.bottom)
            lastView?.setLayoutParams(layoutParams)
        }
    }

    /**
     * Only acts when barAutoHide is set, flipping between the show and hide animations based on
     * current visibility.
     */
    private fun toggleActionBar() {
        if (barAutoHide) {
            if (actionBarFrame != null && actionBarFrame!!.visibility == View.GONE) {
                showActionBarAnimated()
            } else if (actionBarFrame != null && actionBarFrame!!.visibility == View.VISIBLE) {
                hideActionBarAnimated()
            }
        }
    }

    /**
     * The frame stays visible during the 300 ms slide-out and becomes GONE in onAnimationEnd,
     * which also releases isBarAnimating.
     */
    private fun hideActionBarAnimated() {
        val frame = actionBarFrame
        if (frame != null && frame.visibility == View.VISIBLE && !isBarAnimating) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            isBarAnimating = true
            var anim: Animation? = null
            try {
                anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top)
            } catch (e: Resources.NotFoundException) {
            }
            anim?.duration = 300L
            anim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    actionBarFrame?.visibility = View.GONE
                    isBarAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            actionBarFrame?.startAnimation(anim)
        }
    }

    /**
     * Visibility is set before the 200 ms linear slide-in starts so the animation is drawn;
     * isBarAnimating is released at its end.
     */
    private fun showActionBarAnimated() {
        val frame = actionBarFrame
        if (frame != null && frame.visibility == View.GONE && !isBarAnimating) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            isBarAnimating = true
            actionBarFrame?.visibility = View.VISIBLE
            var anim: Animation? = null
            try {
                anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top)
            } catch (e: Resources.NotFoundException) {
            }
            anim?.duration = 200L
            anim?.interpolator = LinearInterpolator()
            anim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    isBarAnimating = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            actionBarFrame?.startAnimation(anim)
        }
    }

    /**
     * collect is the current state: true removes the comic from the bookshelf and clears its
     * history, false adds it; each path reports its own click module.
     */
    private fun collectReportAction(collect: Boolean) {
        if (collect) {
            presenter?.removeFromBookshelf(comicId!!)
            presenter?.clearHistory(comicId!!)
            val bean = ReportBean()
            bean.withReporter(this)
            bean.withModule(collectionCancelEvent)
            BeaconReportUtil.reportOnPageClick(bean)
        } else {
            presenter?.addComicToBookshelf(comicId!!)
            val bean = ReportBean()
            bean.withReporter(this)
            bean.withModule(collectionEvent)
            BeaconReportUtil.reportOnPageClick(bean)
        }
    }

    /**
     * Negative margins become 0, and hasTopOffset follows whether the applied margin is positive.
     */
    private fun setListTopMargin(topMargin: Int) {
        var t = topMargin
        val layoutParams = recyclerView!!.layoutParams as ViewGroup.MarginLayoutParams
        if (t < 0) {
            t = 0
        }
        hasTopOffset = t > 0
        layoutParams.topMargin = t
        recyclerView!!.setLayoutParams(layoutParams)
    }

    private fun refreshContent() {
        val data = ComicSpeedReadManager.INSTANCE.getComicData()
        if (data != null && data.errorCode == 403) {
            showCopyrightError()
            loadingCat?.hide()
            return
        }
        if (data != null) {
            loadingCat?.hide()
        }
        adapter?.response = data
        // The title is set only when the title view exists; a null description clears it.
        actionBarTitle?.let {
            actionBarTitle?.text = data?.data?.chapterInfo?.description
        }
    }

    fun showShareButton() {
        shareView!!.visibility = View.VISIBLE
    }

    /**
     * contentView slides in and shadow fades in; when the slide ends, the content and list top
     * margins are reset to 0.
     */
    fun playEntryAnimation() {
        var anim: Animation? = null
        try {
            anim = AnimationUtils.loadAnimation(this, R.anim.translate_dialog_in)
        } catch (e: Resources.NotFoundException) {
        }

        if (anim != null) {
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    val layoutParams = contentView?.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = 0
                    contentView?.layoutParams = layoutParams
                    setListTopMargin(0)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
        contentView?.animation = anim
        contentView?.animate()

        if (shadow != null) {
            var alphaAnim: Animation? = null
            try {
                alphaAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in)
            } catch (e: Resources.NotFoundException) {
            }

            shadow!!.animation = alphaAnim
        }
        shadow?.animate()
    }

    /**
     * The stub can only be inflated once, so it is looked up and inflated on the first call and
     * later calls only make the inflated view visible.
     */
    fun showCopyrightError() {
        if (copyrightStub == null) {
            copyrightStub = findViewById<View>(R.id.stub_copyright_error) as ViewStub?
            copyrightView = copyrightStub?.inflate()
            copyrightView?.setBackgroundResource(R.drawable.bg_speed_read)
            returnButton = copyrightView?.findViewById(R.id.return_button)
            returnButton?.setOnClickListener(this)
        }
        copyrightView?.visibility = View.VISIBLE
    }

    /**
     * Setting needsRefreshOnResume makes onResume request the speed-read data again after the join
     * page closes.
     */
    private fun openVClubJoin(scene: String, text: String) {
        UIHelper.openWeexPage(this, null, "v_club/join", getUrlParams())
        needsRefreshOnResume = true
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withScene(scene)
        bean.withModule(text)

        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * One-shot: the first event 2 replays pendingCollect, if one was saved, and then unsubscribes.
     */
    fun registerLoginCallback() {
        RxBus.getInstance().subscribe(this, 2, object : Action1<Any> {
            override fun call(o: Any?) {
                if (pendingCollect != null) {
                    collectReportAction(pendingCollect!!)
                }
                RxBus.getInstance().unsubscribe(this@ComicFastReadActivity, 2)
            }
        })
    }

    /**
     * Ends timing only while running and when both comicId and the intent's chapterId field are
     * set; otherwise readTimeRunning stays true.
     */
    fun endReadTime(chapterId: String) {
        if (readTimeRunning) {
            if (comicId != null && this.chapterId != null) {
                ComicReadTimeManager.endReading(comicId!!, chapterId)
                readTimeRunning = false
            }
        }
    }

    /**
     * While readTimeRunning is set and both ids exist, starts reading time for the given chapter
     * with ComicReadTimeManager.
     */
    private fun pauseReadTime(chapterId: String) {
        if (readTimeRunning) {
            if (comicId != null && this.chapterId != null) {
                ComicReadTimeManager.startReading(comicId!!, chapterId)
            }
        }
    }

    /**
     * Progress is recorded before super.onPause; the page view uses seconds since the epoch, and
     * read time is ended and then reported.
     */
    override fun onPause() {
        reportVisibleItems()
        super.onPause()
        val chapterId = adapter?.response?.data?.chapterInfo?.chapterId
        try {
            if (readPosition > 0 && comicId != null && adapter?.response != null) {
                PublicUtil.reportPv(comicId, chapterId, readPosition, System.currentTimeMillis() / 1000)
            }
        } catch (e: Exception) {

        }

        if (chapterId != null) {
            endReadTime(chapterId)
        }
        reportReadTime()
    }

    override fun onResume() {
        super.onResume()
        if (needsRefreshOnResume) {
            needsRefreshOnResume = false
            // Requests the data again after the VIP join page; the result arrives through event
            // 32.
            ComicSpeedReadManager.INSTANCE.prepareSpeedRead(activity, comicId ?: "", traceId, fromId, chapterId)
        }
        // Restarting the clock only after a successful load keeps time spent paused out of the
        // next reportReadTime.
        if (readStartTime != 0L) {
            readStartTime = System.currentTimeMillis()
        }
    }

    /**
     * The sheet finishes itself when stopped after opening the detail page, reader or next
     * chapter.
     */
    override fun onStop() {
        super.onStop()
        inForeground = false
        if (!staysOnPage) {
            finish()
        }
    }

    /**
     * Every finish path, including the pull-to-close and back button, uses this exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.translate_dialog_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared speed-read data. Subscription 2 is also removed here in case it
        // never fired.
        ComicSpeedReadManager.INSTANCE.reset()
        RxBus.getInstance().unsubscribe(this, 32)
        RxBus.getInstance().unsubscribe(this, 45)
        RxBus.getInstance().unsubscribe(this, 2)
        presenter?.unSubscribe()
    }

    /**
     * Hides the shadow before finishing so it does not stay visible during the exit animation.
     */
    fun onCloseClick() {
        shadow?.alpha = 0f
        overridePendingTransition(0, R.anim.translate_dialog_out)
        finish()
    }
}
