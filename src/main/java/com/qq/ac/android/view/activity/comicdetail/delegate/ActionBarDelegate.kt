/*
 * Drives the comic detail header as the page scrolls, and wires its buttons. Every view is looked
 * up lazily on the activity, so `bindListeners` and `updateTopInset` must run after the activity's
 * layout is in place. The app bar offset listener does two jobs: it pauses and resumes the video
 * around a 220dp threshold, using `scrollHidden` to remember that it paused it, and it fades the
 * action bar and moves the title and player. When scrolling stops, the activity's exposed
 * recommendation list (which `MayLikeDelegate` fills) is drained into one report.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.qq.ac.android.R
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.report.PublicReportUtil
import com.qq.ac.android.view.ComicNestScrollView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import kotlin.math.abs

class ActionBarDelegate(
    val instance: ComicDetailActivity,
    val presenter: ComicDetailPresenterNew
) {

    private val scrollView: ComicNestScrollView by lazy { instance.findViewById(R.id.scroll_view) }
    private val playIcon: LottieAnimationView by lazy { instance.findViewById(R.id.icon_play) }
    private val pageStateView: PageStateView by lazy { instance.findViewById(R.id.page_state) }

    // Set when scrolling away paused the video, so it can resume once scrolled back.
    private var scrollHidden = false
    private val appBarLayout: AppBarLayout by lazy { instance.findViewById(R.id.appbar) }
    private val downloadView: View by lazy { instance.findViewById(R.id.download) }
    private val actionBar: View by lazy { instance.findViewById(R.id.action_bar) }
    private val backButton: View by lazy { instance.findViewById(R.id.btn_back) }
    private val titleView: TextView by lazy { instance.findViewById(R.id.comic_actionbar_title) }
    private val shareView: View by lazy { instance.findViewById(R.id.share) }
    /**
     * Typed nullable, so if the layout has no player frame the `?.` translations below are
     * skipped.
     */
    private val playerFrame: FrameLayout? by lazy { instance.findViewById(R.id.ty_player_frame) }
    private val toolbarDownload: View by lazy { instance.findViewById(R.id.toolbar_download) }
    private val toolbarBack: View by lazy { instance.findViewById(R.id.toolbar_back) }
    private val toolbarShare: View by lazy { instance.findViewById(R.id.toolbar_share) }
    private val toolbar: View by lazy { instance.findViewById(R.id.toolbar) }
    private val actionBarFrame: View by lazy { instance.findViewById(R.id.action_bar_frame) }

    fun bindListeners() {
        scrollView.setINestedScrollViewScrollState(object : ComicNestScrollView.INestedScrollViewScrollState {
            // Collects the id of every exposed recommendation, but keeps `adpos` and `traceId`
            // from the last item only. For items [A, B], it reports ids [A, B] with B's `adpos`
            // and `traceId`. An empty list sends a report with no ids and null values.
            override fun onStop() {

                val commidList = ArrayList<String?>()
                var adpos: String? = null
                var traceId: String? = null
                for (comic in instance.getExposedRecommendList()!!) {
                    commidList.add(comic?.comicId)
                    adpos = comic?.adpos
                    traceId = comic?.traceId
                }
                // Emptying the list means the next scroll stop reports only comics exposed since
                // this one.
                instance.getExposedRecommendList().clear()
                PublicReportUtil.reportRecommendView(adpos, traceId, instance.comicId, commidList)
            }
        })
        playIcon.setOnClickListener {
            // The play icon does nothing unless the comic's cartoon button carries a jump action.
            if (presenter.getComic()?.cartoonButton?.action != null) {
                DynamicViewBase.toViewJumpAction(presenter.getComic()?.cartoonButton?.action).startToJump(
                    instance,
                    presenter.getComic()?.cartoonButton,
                    instance.getFromId("comic_info")
                )
                instance.reportClick(
                    "comic_info",
                    "play"
                )
            }
        }
        pageStateView.setPageStateClickListener(instance)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                // Uses hysteresis: the video pauses once the bar has scrolled 220dp and resumes
                // only below 110dp. For example, it pauses at 250dp, stays paused at 150dp and
                // resumes at 100dp. Resuming happens only if this listener did the pausing.
                if (abs(offset) >= ScreenUtils.dpToPx(220f)) {
                    if (instance.isVideoPlaying()) {
                        instance.setVideoPlaying(false)
                        instance.pauseVideo()
                        scrollHidden = true
                    }
                } else if (scrollHidden && abs(offset) < ScreenUtils.dpToPx(220f) / 2) {
                    // If the video can't resume yet, `scrollHidden` stays true, so a later offset
                    // change tries again.
                    if (instance.canResumeVideo()) {
                        instance.setVideoPlaying(true)
                        instance.resumeVideo()
                        // Resets the play start time because playback restarts at this moment.
                        instance.setVideoStartTime(System.currentTimeMillis())
                        scrollHidden = false
                    }
                }
                // An offset of 0 means fully expanded: the action bar is hidden and the player
                // goes back to its resting position.
                if (offset == 0) {
                    actionBar.visibility = View.GONE
                    actionBar.alpha = 0f
                    playerFrame?.translationY = 0f
                } else if (abs(offset) >= appBarLayout.totalScrollRange) {
                    actionBar.visibility = View.VISIBLE
                    actionBar.alpha = 1f
                } else {
                    actionBar.visibility = View.VISIBLE
                    // Alpha reaches 1 at two thirds of the scroll range. With a range of 600 and
                    // an offset of -200, the ratio is 0.5, so the title sits 5.5dp lower. At -400
                    // the ratio clamps to 1.
                    var ratio = abs(offset) * 1.5f / appBarLayout.totalScrollRange
                    if (ratio > 1f) {
                        ratio = 1f
                    }
                    actionBar.alpha = ratio
                    titleView.translationY = (ScreenUtils.dpToPx(11f) * (1 - ratio))
                    // The offset is negative while collapsing, so the player frame moves up
                    // together with the app bar.
                    playerFrame?.translationY = offset.toFloat()
                }
            }
        })
        backButton.setOnClickListener { instance.finish() }
        toolbarBack.setOnClickListener { instance.finish() }
        shareView.setOnClickListener { instance.showShareView() }
        toolbarShare.setOnClickListener { instance.showShareView() }
        toolbarDownload.setOnClickListener { instance.openDownloadSelect() }
        downloadView.setOnClickListener { instance.openDownloadSelect() }
    }

    /**
     * In full screen, nothing is offset and the action bar is 44dp tall. Otherwise the frame and
     * toolbar move down by the status bar height, and the action bar grows by that same height.
     */
    fun updateTopInset() {
        val frameParams =
            actionBarFrame.layoutParams as ViewGroup.MarginLayoutParams
        val toolbarParams =
            toolbar.layoutParams as ViewGroup.MarginLayoutParams
        val actionBarParams = actionBar.layoutParams
        if (instance.isFullScreen()) {
            frameParams.topMargin = 0
            toolbarParams.topMargin = 0
            actionBarParams.height = ScreenUtils.dpToPx(44f)
        } else {
            frameParams.topMargin = BarUtils.getStatusBarHeight(instance)
            toolbarParams.topMargin = BarUtils.getStatusBarHeight(instance)
            actionBarParams.height = ScreenUtils.dpToPx(44f) + BarUtils.getStatusBarHeight(instance)
        }
        // Assigning the params back is what requests a new layout; changing the fields alone does
        // not.
        actionBarFrame.layoutParams = frameParams
        toolbar.layoutParams = toolbarParams
        actionBar.layoutParams = actionBarParams
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
