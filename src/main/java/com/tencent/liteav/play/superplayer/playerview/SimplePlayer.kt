/*
 * Embeds a compact, muted video view on top of TVKPlayerView. initPlayerView builds the view tree:
 * it inflates a layout with cover, mute, full-screen and loading views, creates a PlayerHelper and
 * puts its video view underneath them. Player state callbacks switch the loading UI and open a
 * "report segment"; pausing closes that segment through IReport. Scrolling, activity lifecycle and
 * window attach/detach pause and resume playback automatically. mPauseByUser and mPauseByScroll
 * record who paused, so automatic resumes never override a pause the user made. Entering full
 * screen saves the current layout params and system UI flags, and backPress restores them.
 */
package com.tencent.liteav.play.superplayer.playerview

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.lib.player.controller.callback.IMuteChangeCallback
import com.qq.ac.lib.player.controller.util.LifecycleFragment
import com.qq.ac.lib.player.controller.util.LifecycleUtil
import com.qq.ac.lib.player.controller.view.PlayerHelper
import com.tencent.superplayer.api.ISuperPlayer
import com.tencent.superplayer.api.TVideoNetInfo

class SimplePlayer(context: Context) : TVKPlayerView(context) {
    /**
     * Delay in milliseconds before the activity-resume visibility check in registerLifeCycle.
     */
    private val DELAY: Long = 500

    private var mRoot: ViewGroup? = null
    private var mCover: ImageView? = null
    private var mMute: ImageView? = null
    private var mProgress: ProgressBar? = null
    private var mFullScreenClick: View.OnClickListener? = null
    private var mBackClick: View.OnClickListener? = null
    private var mOriginalSystemUiVisibility: Int? = null
    private var mOriginalParentParams: ViewGroup.LayoutParams? = null
    private var mOriginalParams: ViewGroup.LayoutParams? = null
    private var mVideoView: View? = null
    /**
     * Set by doFullscreenClick and cleared by backPress; the back-key listener and hideLoading
     * both read it.
     */
    private var isFullScreen :Boolean = false
    private var mScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    private var mIsMute: Boolean = true
    private var mIMuteChangeCallback: IMuteChangeCallback? = null
    private var mFullScreen: ImageView? = null
    /**
     * 用以上报
     */
    private var mIReport: IReport? = null
    /**
     * Start of the current playback segment, set when state 2 arrives and on resume(); reportVideo
     * turns it into elapsed seconds.
     */
    internal var mStartTime: Long = 0
    /**
     * True only after pause(true); while it is set, the lifecycle onResume callback will not
     * auto-resume.
     */
    internal var mPauseByUser = false
    /**
     * 上报一个视频一次报告，起点为距离最近的一条
     */
    private var mNeedReportWhenPause: Boolean = false
    private var mIsComplete = false
    /**
     * Marks a pause made by doScrollChange, so scrolling resumes only what scrolling paused and
     * never a pause made by the user.
     */
    private var mPauseByScroll = false

    /**
     * Uses different thresholds for pausing and resuming. It pauses only when no area is visible,
     * since the threshold is 0 and isShow needs more than that. It resumes only when more than
     * half is visible: a 400x300 view needs a visible rect larger than 60000 pixels.
     */
    private fun doScrollChange() {
        if (isPlaying) {
            //完全移出屏幕时暂停
            if (!isShow(0)) {
                mPauseByScroll = true
                pause(false)
            }
        } else if (isPausing && mPauseByScroll) {
            //可见面积超过一半时才恢复播放
            if (isShow(measuredHeight * measuredWidth / 2)) {
                mPauseByScroll = false
                resume()
            }
        }
    }

    /**
     * setMute dereferences mMute and mHelper, so initPlayerView must have run before this block.
     * Focus is requested so the key listener receives BACK, which is consumed only in full screen.
     */
    init {
        setMute(true)
        mVodControllerSmall.visibility = View.GONE
        isFirstSetFullVideo = false
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
                    backPress()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Inflates with no parent; the caller of initPlayerView attaches the returned root. Tapping
     * the player uses pause(true), so a paused-by-tap video is not auto-resumed later.
     */
    private fun initView() {
        mRoot = LayoutInflater.from(context).inflate(R.layout.simple_player, null) as FrameLayout
        mMute = mRoot!!.findViewById(R.id.mute)
        mCover = mRoot!!.findViewById(R.id.cover)
        mFullScreen = mRoot!!.findViewById(R.id.full_screen)
        mProgress = mRoot!!.findViewById(R.id.loading)
        // Toggles from the helper's actual output state rather than mIsMute.
        mMute!!.setOnClickListener { setMute(!mHelper!!.isOutputMute2) }
        this.setOnClickListener {
            if (isPausing) {
                resume()
            } else if (isPlaying) {
                pause(true)
            }
        }
        mFullScreen!!.setOnClickListener { doFullscreenClick(it) }
        initPlayer()
        // The listener is kept in a field so onAttachedToWindow and onDetachedFromWindow can
        // remove and re-add the same instance.
        val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                doScrollChange()
            }
        }
        mScrollListener = scrollListener
        viewTreeObserver.addOnScrollChangedListener(scrollListener)

    }

    /**
     * Order matters. resetFullscreenLayoutParams stores the original params before replacing them.
     * The system UI visibility is read before the hide-navigation flag is added, so backPress can
     * restore the exact prior value.
     */
    private fun doFullscreenClick(it:View){
        (context as Activity).window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        resetFullscreenLayoutParams()
        mFullScreenClick?.onClick(it)
        mVodControllerLargeBase.updateLiveLoadingState(false)
        mVodController.onRequestPlayMode(2)
        mOriginalSystemUiVisibility = (context as Activity).window.decorView.systemUiVisibility
        (context as Activity).window.decorView.systemUiVisibility =
            mOriginalSystemUiVisibility!! or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        isFullScreen=true
        hideCustomControllerView()
        fullScreen()
    }

    /**
     * Undoes doFullscreenClick: it restores the params saved by resetFullscreenLayoutParams and
     * the saved system UI flags. It does nothing unless isFullScreen is set.
     */
    private  fun backPress(){
        if (isFullScreen) {
            mVodController.onRequestPlayMode(1)
            mBackClick?.onClick(this)
            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            rotateScreenOrientation(2)
            (parent as ViewGroup).layoutParams = mOriginalParentParams
            layoutParams = mOriginalParams
            exitFullScreen()
            isFullScreen=false
            showCustomControllerView()
            //屏幕上下边缘，虚拟菜单栏的显示
            if (mOriginalSystemUiVisibility != null) {
                (context as Activity).window.decorView.systemUiVisibility =
                    mOriginalSystemUiVisibility!!
            }
        }
    }

    private fun showCustomControllerView(){
        mMute!!.visibility = View.VISIBLE
        mFullScreen!!.visibility = View.VISIBLE
    }

    private fun hideCustomControllerView(){
        mMute!!.visibility = View.GONE
        mFullScreen!!.visibility = View.GONE
    }

    /**
     * Reflectively calls the (int, int) constructor of each original params class, so both the
     * parent and this view receive the params subtype their own parents expect. It throws if that
     * class has no such constructor.
     */
    private fun resetFullscreenLayoutParams(){
        mOriginalParentParams = (parent as ViewGroup).layoutParams
        mOriginalParams = layoutParams
        // 按原布局参数的类型创建铺满的新布局参数
        val parentRealLayoutParams = mOriginalParentParams!!.javaClass.getDeclaredConstructor(Integer.TYPE, Integer.TYPE).newInstance(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT) as ViewGroup.LayoutParams
        val realLayoutParams = mOriginalParams!!.javaClass.getDeclaredConstructor(Integer.TYPE, Integer.TYPE).newInstance(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT) as ViewGroup.LayoutParams
        // Portrait videos keep the screen dimensions. Landscape ones swap them, so a 1080x2340
        // reading becomes 2340 wide and 1080 high, paired with rotateScreenOrientation(1).
        if(isVerticalVideo()) {//竖屏视频使用竖屏全屏控制器
            mVodControllerLargeBase = mVodControllerPortraitLarge
            parentRealLayoutParams.width = ScreenUtils.getRealScreenWidth()
            parentRealLayoutParams.height = ScreenUtils.getRealScreenHeight()
            realLayoutParams.width = ScreenUtils.getRealScreenWidth()
            realLayoutParams.height = ScreenUtils.getRealScreenHeight()
            rotateScreenOrientation(2)
            // The controller's minimum size follows the chosen full-screen size.
            mVodControllerLargeBase.minimumWidth = realLayoutParams.width
            mVodControllerLargeBase.minimumHeight = realLayoutParams.height
        } else {
            mVodControllerLargeBase = mVodControllerLarge
            parentRealLayoutParams.width = ScreenUtils.getRealScreenHeight()
            parentRealLayoutParams.height = ScreenUtils.getRealScreenWidth()
            realLayoutParams.width = ScreenUtils.getRealScreenHeight()
            realLayoutParams.height = ScreenUtils.getRealScreenWidth()
            rotateScreenOrientation(1)
            mVodControllerLargeBase.minimumWidth = realLayoutParams.width
            mVodControllerLargeBase.minimumHeight = realLayoutParams.height
        }
        (parent as ViewGroup).layoutParams = parentRealLayoutParams
        layoutParams = realLayoutParams
    }

    private fun isVerticalVideo(): Boolean {
        return isPortraitVideo
    }
    /**
     * Once prepared, playback resumes immediately and the owner is told through onStart. The video
     * view goes in at index 0, so the inflated cover, controls and progress bar draw above it.
     */
    private fun initPlayer() {
        mHelper = PlayerHelper(context)
        mHelper!!.initPlayer(2)
        mHelper!!.setXyAxis(1)
        mHelper!!.setLoopback2(true)
        mHelper!!.setPreparedListener(object : PlayerHelper.IPrepared {
            override fun onPrepared(player: ISuperPlayer?) {
                mHelper!!.resumePlay()
                mPlayerViewCallback?.onStart()
            }
        })
        mHelper!!.setInfoListener(iInfo)
        mHelper?.setNetVideoInfoListener(object : PlayerHelper.INetVideoInfo {
            override fun onInfoUpdate(info: TVideoNetInfo) {
                parseAndSetQuality(info)
            }
        })
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        mVideoView = mHelper!!.videoView as View
        mVideoView!!.setBackgroundColor(Color.TRANSPARENT)
        mRoot!!.addView(mVideoView, 0, layoutParams)
    }

    /**
     * The getter builds a new listener on each read; initPlayer reads it once.
     */
    private val iInfo: PlayerHelper.IInfo
        get() = object: PlayerHelper.IInfo {
            // The callback is posted to the view's UI queue before it touches views. State 2 opens
            // a report segment and clears completion; state 3 only marks completion.
            override fun onStateChange(state: Int) {
                // 按播放器状态切换 loading 与上报标记
                post {
                    when (state) {
                        0 -> {
                            showLoading()
                        }
                        1 -> {
                            hideLoading()
                        }
                        2 -> {
                            hideLoading()
                            mStartTime = System.currentTimeMillis()
                            mNeedReportWhenPause = true
                            mIsComplete = false
                        }
                        3 -> {
                            mIsComplete = true
                        }
                    }
                }
            }
        }

    /**
     * Reports at most once per segment. The flag is cleared before the bundle is built, so later
     * pauses send nothing until resume or state 2 opens a new segment. du is whole seconds: a
     * segment 12,500 ms long reports 12.
     */
    private fun reportVideo() {
        if (mIReport == null || !mNeedReportWhenPause) {
            return
        }
        mNeedReportWhenPause = false
        val bundle = Bundle()
        bundle.putString("v_id", mCurrentSuperPlayerModel.videoId)
        bundle.putString("cur", currentPlaybackTime.toString())
        bundle.putLong("du", (System.currentTimeMillis() - mStartTime) / 1000)
        bundle.putString("total", duration.toString())
        mIReport!!.report(bundle)
    }

    /**
     * Any system volume change unmutes the player, whatever direction it moved.
     */
    private val mVolumeReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (VOLUME_CHANGED_ACTION == intent.action) {
                setMute(false)
            }
        }
    }

    private fun showLoading() {
        mProgress!!.visibility = View.VISIBLE
        hideControllerView()
    }

    /**
     * Posted to the full-screen button's queue, so the hide runs after work already queued there.
     */
    private fun hideControllerView() {
        mFullScreen!!.post {
            mFullScreen!!.visibility = View.GONE
            mMute!!.visibility = View.GONE
        }
    }

    /**
     * The custom controls are shown again only inline, because full screen keeps them hidden.
     */
    private fun hideLoading() {
        mCover!!.visibility = View.GONE
        mProgress!!.visibility = View.GONE
        if (!isFullScreen) {
            showCustomControllerView()
        }
    }

    /**
     * Updates the icon, the helper's output, the cached flag and the callback, in that order; the
     * callback fires even when the value is unchanged.
     */
    override fun setMute(mute: Boolean) {
        mMute!!.setImageResource(if (mute) R.drawable.mute else R.drawable.voice)
        mHelper!!.setOutputMute2(mute)
        this.mIsMute = mute

        mIMuteChangeCallback?.onMuteChanged(mute)
    }

    /**
     * Returns false when the view or an ancestor is hidden, or when it has no visible rect.
     * Otherwise the visible area must be strictly greater than showArea, so 0 means any visible
     * pixel counts.
     */
    internal fun isShow(showArea: Int): Boolean {
        if (!isShown) {
            return false
        }

        val rect = Rect()
        val hasRect = getGlobalVisibleRect(rect)
        if (!hasRect) {
            return false
        }

        val rectArea = rect.width() * rect.height()

        return rectArea > showArea
    }

    /**
     * Runs on every attach and registers under the key "SimplePlayer". Activity pause uses
     * pause(false), so returning to the activity can resume playback after DELAY, if the user did
     * not pause and more than half the view is visible.
     */
    private fun registerLifeCycle() {
        val activity = LifecycleUtil.getActivity(this)
        if (activity != null) {
            LifecycleUtil.addLifecycle(activity, "SimplePlayer", object : LifecycleFragment.ILifecycle {
                override fun onResume() {
                    postDelayed({
                        if (!mPauseByUser && isShow(measuredHeight * measuredWidth / 2)) {
                            resume()
                        }
                    }, DELAY)
                }

                override fun onPause() {
                    pause(false)
                }

                override fun onStart() {

                }

                override fun onStop() {

                }

                override fun onDestroy() {
                    resetPlayer()
                }

            })
        }
    }

    /**
     * Removing before adding keeps the scroll listener from being registered twice when the view
     * is attached again. The receiver registered here is unregistered on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.registerReceiver(mVolumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        mScrollListener?.let {
            viewTreeObserver.removeOnScrollChangedListener(it)
            viewTreeObserver.addOnScrollChangedListener(it)
        }
        registerLifeCycle()
    }

    /**
     * Detaching counts as a non-user pause, so mPauseByUser is false afterwards and a pause() call
     * that ran while still playing also sends a report.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pause(false)
        mScrollListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        context.unregisterReceiver(mVolumeReceiver)
    }

    /**
     * The public no-argument pause is treated as a user pause.
     */
    override fun pause() {
        pause(true)
    }

    /**
     * Returns early when not playing, so mPauseByUser and reporting stay untouched. The report
     * runs after the superclass pause, so currentPlaybackTime reflects the paused position.
     */
    internal fun pause(pauseByUser: Boolean) {
        if (!isPlaying) {
            return
        }

        super.pause()
        reportVideo()

        mPauseByUser = pauseByUser
    }

    /**
     * Every resume clears the user-pause mark and opens a new report segment starting now.
     */
    override fun resume() {
        super.resume()
        mPauseByUser = false
        mStartTime = System.currentTimeMillis()
        mNeedReportWhenPause = true
    }

    /**
     * Builds the view tree through initView and hands its root to the superclass.
     */
    override fun initPlayerView(context: Context): View {
        initView()
        return mRoot!!
    }

    fun setCoverBitmap(bmp: Bitmap?) {
        mCover!!.setImageBitmap(bmp)
    }

    fun setFullScreenClickListener(listener: View.OnClickListener) {
        mFullScreenClick = listener
    }

    fun setMuteChangeCallback(callback: IMuteChangeCallback) {
        mIMuteChangeCallback = callback
    }

    interface IReport {
        abstract fun report(bundle: Bundle)
    }

    fun setReportCallback(callback: IReport) {
        mIReport = callback
    }

    /**
     * Resizes only the video view and the cover, not the root; it does nothing while those views
     * are still null.
     */
    fun setPlayerSize(width: Int, height: Int) {
        val videoLayoutParams = mVideoView?.layoutParams
        val coverLayoutParams = mCover?.layoutParams
        videoLayoutParams?.width = width
        videoLayoutParams?.height = height
        mVideoView?.layoutParams = videoLayoutParams
        coverLayoutParams?.width = width
        coverLayoutParams?.height = height
        mCover?.layoutParams = coverLayoutParams
    }

    /**
     * Runs the superclass handling first, then leaves full screen if it is active.
     */
    override fun pressBack() {
        super.pressBack()
        backPress()
    }

    /**
     * Invoked by backPress when leaving full screen, with this view as the clicked view.
     */
    fun setBackClickListener(listener: View.OnClickListener){ mBackClick=listener}

    companion object {
        private const val TAG = "SimplePlayer"
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }
}
