/*
 * Plays videos in a view through a PlayerHelper and keeps the small, large and float controllers
 * in step with it. initPlayerView creates the helper, puts its video view under the controllers
 * and registers listeners that post back to the view. Prepare marks play as started and runs the
 * network check. Info states switch between loading and playing and stop or start a 500 ms
 * progress ticker. Errors show the error view, and net info builds the quality list.
 * playWithMode(model) resets the controllers and calls openMedia, which turns the stored quality
 * label into a definition code. The pauseByuser flag links pause, resume, openMedia and the
 * prepared listener.
 */
package com.tencent.liteav.play.superplayer.playerview

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.PublicUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.lib.player.controller.view.PlayerHelper
import com.tencent.liteav.play.superplayer.SuperPlayerGlobalConfig
import com.tencent.liteav.play.superplayer.SuperPlayerModel
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality
import com.tencent.liteav.play.superplayer.bean.TVKVideoQuality
import com.tencent.liteav.play.utils.SuperPlayerUtil
import com.tencent.superplayer.api.TVideoNetInfo

import java.util.Timer
import java.util.TimerTask

/**
 * TVK 播放器
 */
open class TVKPlayerView : SuperPlayerView {
    /**
     * The repeating progress task and its Timer; both are replaced together by scheduleTimer and
     * cleared together by cancelTimer.
     */
    private var mTimerTask: TimerTask? = null
    private var mTimer: Timer? = null
    private var mVideoView: FrameLayout? = null
    var mHelper: PlayerHelper? = null
    /**
     * Set by pause and cleared by openMedia and resume; while set, the prepared listener leaves
     * the controllers and the network check alone.
     */
    internal var pauseByuser = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Registers this view as a NetWorkManager listener and clears mHavePlayWithUnWifi, so a new
     * view starts without that permission.
     */
    fun init(context: Context) {
        mHavePlayWithUnWifi = false
        NetWorkManager.getInstance().addListener(this)
    }

    /**
     * Cancellation happens at once, so it clears only the timer and task set when this is called;
     * any scheduled after this call keep running.
     */
    @Synchronized
    internal fun cancelTimer() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }
    }

    /**
     * When isWifiConnected is false, play resumes only if mHavePlayWithUnWifi or playWithUnWifi is
     * set. Otherwise quality drops to the 270P entry of the list and the un-wifi view is shown.
     * Runs after every prepare.
     */
    override fun checkNetWorkState() {
        LogUtil.debugWithTag("SuperPlayerView", "checkNetWorkState")
        val wifiManager = NetWorkManager.getInstance()
        if (!wifiManager.isWifiConnected) {
            if (mHavePlayWithUnWifi || mUIConfig.playWithUnWifi) {
                mHelper?.resumePlay()
                val defaultVideoQuality = mDefaultVideoQuality
                if (defaultVideoQuality != null) {
                    mCurrentController.showToast("正在使用流量播放" + defaultVideoQuality
                            .levelTitle + "清晰度")
                }

            } else {
                // The 270P lookup runs only when a quality list has arrived from
                // parseAndSetQuality; with no list, only the un-wifi view is shown.
                if (mVideoQulities != null && mVideoQulities!!.isNotEmpty()) {
                    mDefaultVideoQuality = SuperPlayerUtil.get270PQuality(mVideoQulities!!)
                    mVodControllerLarge.setVideo270PQuality(mDefaultVideoQuality, 0.0f)
                    mVodControllerPortraitLarge.setVideo270PQuality(mDefaultVideoQuality, 0.0f)
                    mVodControllerSmall.setVideo270PQuality(mDefaultVideoQuality, 0.0f)
                }

                showUnWifiView()
            }
        } else {
            // On wifi, playback resumes straight away and a watch-time report starts for the
            // current model.
            showRePlayToast()
            SuperPlayerReport.onVideoTimeStart(mCurrentSuperPlayerModel)
            mHelper?.resumePlay()
        }
    }

    override fun getCurrentPlaybackTime(): Float {
        // The helper reports milliseconds, so 2500 becomes 2.5 seconds; with no helper the result
        // is 0.
        return (mHelper?.currentPosition?:0).toFloat() / 1000

    }

    override fun getDuration(): Float {
        return (mHelper?.duration?:0).toFloat() / 1000

    }

    /**
     * Also called by reset after the old helper is released and its view detached, so each call
     * builds a new helper and new listeners.
     */
    override fun initPlayerView(context: Context): View {
        mHelper = PlayerHelper(context)
        mHelper?.initPlayerDefault()
        mHelper?.setLoopback2(false)
        mVideoView = mHelper?.videoView as FrameLayout
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        // Index 0 keeps the video surface beneath any controller views added to this layout.
        this.addView(mVideoView, 0, layoutParams)

        mHelper?.setCompleteListener { mPlayerViewCallback?.onEnd() }

        mHelper?.setPreparedListener {
            this@TVKPlayerView.post {
                // A pause made before preparing finished keeps its paused UI, because the start
                // callback and the network check are skipped.
                if (!pauseByuser) {
                    mVodControllerSmall.onShowFirstFrame(true)
                    mVodControllerSmall.updatePlayState(true)
                    mVodControllerLargeBase.updatePlayState(true)
                    mVodControllerSmall.updateReplay(false)
                    mVodControllerLargeBase.updateReplay(false)
                    mCurrentPlayState = 1
                    mPlayerViewCallback?.onStart()
                    checkNetWorkState()
                }
            }
        }

        mHelper?.setInfoListener { state ->
            this@TVKPlayerView.post {
                // State 0 freezes the ticker and shows loading. States 1 and 2 restart the ticker
                // and show playing, and 2 also reports the first frame. Any other value is
                // ignored.
                when (state) {
                    0 -> {
                        cancelTimer()
                        setPlayerLoading()
                    }
                    1 -> {
                        scheduleTimer()
                        setPlayerPlaying()
                    }
                    2 -> {
                        scheduleTimer()
                        setPlayerPlaying()
                        mPlayerViewCallback?.onShowFirstFrame()
                    }
                }
            }
        }

        // A player error stops the ticker and shows the controllers' error view.
        mHelper?.setErrorListener { _ ->
            this@TVKPlayerView.post {
                cancelTimer()
                showError()
            }
        }

        // Each net-info event rebuilds the quality list and posts it to the controllers on the
        // view's thread.
        mHelper?.setNetVideoInfoListener { tVideoNetInfo ->
            this@TVKPlayerView.post { parseAndSetQuality(tVideoNetInfo) }
        }

        return mVideoView!!
    }

    override fun initVodPlayer(context: Context) {}

    override fun isPausing(): Boolean {
        return mHelper?.isPausing?: false
    }

    override fun isPlaying(): Boolean {
        return mHelper?.isPlaying?: false
    }

    override fun onHWAcceleration(enable: Boolean) {}

    override fun onMirrorChange(enable: Boolean) {}

    override fun onPlayEvent(event: Int, param: Bundle?) {}

    /**
     * The helper switches definition only while playing or paused. Otherwise the choice is just
     * stored, and the saved preference is read by getQuality on the next openMedia.
     */
    override fun onQualitySelect(quality: TCVideoQuality?) {
        if (quality is TVKVideoQuality) {
            if (mHelper?.isPlaying == true || mHelper?.isPausing == true) {
                mHelper?.switchDefinition2(quality.mDefn)
            }
        }

        mDefaultVideoQuality = quality
        // The saved preference is used only when the model carries no quality of its own.
        SharedPreferencesUtil.setVideoPlayerLevelSelect(quality?.levelP)
        mVodControllerLargeBase.updateVideoQulity(quality)
        mSelectQuality = quality?.levelP
        mVodControllerLargeBase.showToast("正在为您切换" + quality?.levelTitle + "清晰度")
    }

    override fun onReplayVideo() {
        playWithMode(mCurrentSuperPlayerModel)
    }

    override fun onSnapshot() {}

    override fun onSpeedChange(speed: Float) {
        mHelper?.setPlaySpeed(speed)
    }

    /**
     * Builds the list in the reverse of the helper's order, so [a, b, c] becomes [c, b, a]. Only
     * the entry whose rate matches the current definition gets the video size. The current quality
     * is built as a separate object, not taken from the list.
     */
    fun parseAndSetQuality(videoInfo: TVideoNetInfo) {
        val definitionList = videoInfo.definitionList
        val result = ArrayList<TCVideoQuality>()
        for (info in definitionList.reversed()) {
            val tvkVideoQuality = TVKVideoQuality()
            tvkVideoQuality.mDefn = info.defn
            tvkVideoQuality.levelTitle = info.defnName
            tvkVideoQuality.levelP = info.defnRate
            if (info.defnRate == videoInfo.currentDefinition.defnRate) {
                tvkVideoQuality.size = videoInfo.videoSize
            }
            result.add(tvkVideoQuality)
        }

        val tvkVideoQuality = TVKVideoQuality()
        tvkVideoQuality.mDefn = videoInfo.currentDefinition.defn
        tvkVideoQuality.levelTitle = videoInfo.currentDefinition.defnName
        tvkVideoQuality.levelP = videoInfo.currentDefinition.defnRate
        tvkVideoQuality.size = videoInfo.videoSize
        setQuality(result, tvkVideoQuality)
    }

    override fun pause() {
        // The base pause runs first. The flag is set before the helper pauses, so a prepare
        // callback that arrives later is ignored.
        super.pause()
        pauseByuser = true
        mHelper?.pausePlay()
        // Stopping the ticker freezes the progress bar and saved play time at the pause point.
        cancelTimer()
    }

    override fun playWithMode(superPlayerModel: SuperPlayerModel?) {
        isShowingRp = false
        hideStateView()
        mCurrentSuperPlayerModel = superPlayerModel
        // startPosition is in milliseconds. mCurrentPosition gets seconds (65000 becomes 65),
        // while openMedia receives the milliseconds unchanged.
        mCurrentPlaybackTime = superPlayerModel!!.startPosition
        mShowSeekToast = false
        mSetSeek = false
        // The state returns to 0 until the prepared listener sets it to 1.
        mCurrentPlayState = 0
        setVideoStyle()
        mVodControllerSmall.updateReplay(false)
        mVodControllerLargeBase.updateReplay(false)
        mVodControllerSmall.updateLiveLoadingState(true)
        mVodControllerLargeBase.updateLiveLoadingState(true)
        mVodControllerSmall.resetView()
        mVodControllerLargeBase.resetView()
        mVodControllerSmall.onShowFirstFrame(false)
        mCurrentPosition = superPlayerModel.startPosition / 1000
        mVodControllerSmall.updatePlayType(1)
        mVodControllerLargeBase.updatePlayType(1)
        mVodControllerSmall.updateTitle(superPlayerModel.title)
        mVodControllerLargeBase.updateTitle(superPlayerModel.title)
        mVodControllerSmall.updateVideoLogo(showVideoLogo(superPlayerModel))
        mVodControllerLargeBase.updateVideoLogo(showVideoLogo(superPlayerModel))
        val imageInfo = superPlayerModel.imageInfo
        mVodControllerLargeBase.updateVttAndImages(imageInfo)
        mVodControllerLargeBase.updateKeyFrameDescInfos(superPlayerModel.keyFrameDescInfos)
        mVodControllerLargeBase.haveNextVideo(superPlayerModel.haveNextVideo)
        // watch record: cartoon id, video id, type and time in seconds
        PublicUtil.reportVideoPv(superPlayerModel.cartoonId, superPlayerModel.videoId, 1,
                System.currentTimeMillis() / 1000)
        // Opening the media is the last step, after every controller has been reset for the new
        // model.
        openMedia(superPlayerModel.videoId, superPlayerModel.startPosition.toFloat())
    }

    override fun playWithMode(playMode: Int) {
        // Asking for the current mode again does nothing, not even hiding the tool controllers.
        if (mPlayMode == playMode) {
            return
        }

        mVodControllerSmall.toolControllerHide()
        mVodControllerLargeBase.toolControllerHide()
        mVodControllerLargeBase.hideSuspendAd()
        // Full screen needs mLayoutParamFullScreenMode. It swaps the small controller for the
        // large one and rotates with 2 for portrait videos and 1 otherwise.
        if (playMode == 2) {
            LogUtil.infoWithTag("SuperPlayerView", "requestPlayMode FullScreen")
            if (mLayoutParamFullScreenMode == null) {
                //无效的全屏模式参数，或尚未初始化
                return
            }
            this.removeView(mVodControllerSmall)
            this.addView(mVodControllerLargeBase as View?, this.mVodControllerLargeParams)
            this.setLayoutParams(mLayoutParamFullScreenMode)
            if (this.isPortraitVideo) {
                this.rotateScreenOrientation(2)
            } else {
                this.rotateScreenOrientation(1)
            }
            mCurrentController = mVodControllerLargeBase
            mVodControllerLargeBase.toolControllerShow()
            mVodControllerLargeBase.onHideMsgDelay()
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback!!.onFullScreenClick()
            }
            fullScreen()
        } else if (playMode == 1) {
            LogUtil.infoWithTag("SuperPlayerView", "requestPlayMode Window")
            // Leaving float mode sends a shortcut intent, pauses, and removes the float controller
            // from the window manager.
            if (mPlayMode == 3) {
                val homeIntent = Intent()
                homeIntent.action = "cn.kuwo.player.action.SHORTCUT"
                mContext.startActivity(homeIntent)
                pause()
                if (mLayoutParamWindowMode == null) {
                    return
                }
                mWindowManager.removeView(mVodControllerFloat)
            } else if (mPlayMode == 2) {
                if (mLayoutParamWindowMode == null) {
                    return
                }
                this@TVKPlayerView.removeView(mVodControllerLargeBase as View?)
                this@TVKPlayerView.addView(mVodControllerSmall, this.mVodControllerSmallParams)
                this@TVKPlayerView.layoutParams = mLayoutParamWindowMode
                this.rotateScreenOrientation(2)
                mVodControllerLargeBase.toolControllerHide()
                mCurrentController = mVodControllerSmall
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback!!.onBackOnFullScreenClick()
                }
            }
            // Reached from any mode other than the early returns, so exitFullScreen runs even when
            // switching from window to window is impossible because of the guard above.
            this.exitFullScreen()
        } else if (playMode == 3) {
            LogUtil.infoWithTag("SuperPlayerView", "requestPlayMode Float :" + Build.MANUFACTURER)
            val instance = SuperPlayerGlobalConfig.getInstance()
            // Float mode is refused entirely unless the global config enables it.
            if (!instance.enableFloatWindow) {
                return
            }

            // Overlay permission is needed only from Android 6.0 (API 23). Below that, or once it
            // is granted, the float controller is added at the configured rectangle.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)) {
                pause()
                val appContext = mContext.applicationContext
                mWindowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWindowParams = WindowManager.LayoutParams()
                mWindowParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                mWindowParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                mWindowParams!!.format = PixelFormat.TRANSLUCENT
                mWindowParams!!.gravity = Gravity.LEFT or Gravity.TOP

                val rect = instance.floatViewRect
                mWindowParams!!.x = rect.x
                mWindowParams!!.y = rect.y
                mWindowParams!!.width = rect.width
                mWindowParams!!.height = rect.height

                mWindowManager.addView(mVodControllerFloat, mWindowParams)
            } else {
                // Without permission the overlay settings screen is opened and the method returns,
                // so mPlayMode keeps its old value.
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                intent.data = Uri.parse("package:" + mContext.packageName)
                mContext.startActivity(intent)
                return
            }
        }
        // Reached only on a completed switch, or for a mode number that none of the branches
        // handles.
        mPlayMode = playMode
    }

    override fun playWithURL(model: SuperPlayerModel?) {

    }

    override fun playWithUnWifi() {
        // Restarts from the model's start position, not from the point where playback stopped.
        openMedia(mCurrentSuperPlayerModel.videoId, mCurrentSuperPlayerModel.startPosition.toFloat())
    }

    private fun getQuality(): String? {
        var quality: String? = ""
        // The model's own quality takes priority over the saved preference.
        if (!TextUtils.isEmpty(mCurrentSuperPlayerModel.quality)) {
            quality = mCurrentSuperPlayerModel.quality
        } else {
            quality = SharedPreferencesUtil.getVideoPlayerLevelSelect()
        }
        return quality
    }

    private fun getTVKQuality(): String {
        // Labels map to definition codes, for example "720P" to "shd". Null, empty or unknown
        // labels fall back to "hd".
        return when (getQuality()) {
            "270P" -> {
                "sd"
            }
            "480P" -> {
                "hd"
            }
            "720P" -> {
                "shd"
            }
            "1080P" -> {
                "fhd"
            }
            else -> {
                "hd"
            }
        }
    }

    private fun openMedia(mVideoId: String, position: Float) {
        // Clearing the flag first lets the coming prepare callback update the UI. Stopping before
        // opening ends any previous video.
        pauseByuser = false
        mHelper?.stopPlay()
        mHelper?.openVideo(mVideoId, getTVKQuality(), position.toLong())
    }

    override fun reset() {
        // Releases the current helper and detaches its view before initPlayerView adds a new one,
        // so two surfaces never stack.
        mHelper?.releasePlayer()
        (mVideoView?.parent as? ViewGroup)?.removeView(mVideoView)
        initPlayerView(context)
    }

    override fun resetPlayer() {
        // The ticker is cancelled after the release, so it cannot keep posting progress from a
        // released player.
        super.resetPlayer()
        mHelper?.releasePlayer()
        cancelTimer()
    }

    override fun resume() {
        mHelper?.resumePlay()
        // Restarts the ticker and clears the flag so later prepare callbacks act again.
        scheduleTimer()
        pauseByuser = false
        setPlayUI()
    }

    override fun seekTo(position: Float) {
        // The seconds are truncated before scaling: 12.7 becomes 12, which becomes 12000 ms.
        mHelper?.seekTo2(position.toInt() * 1000)
    }

    override fun setMute(mute: Boolean) {
        mHelper?.setOutputMute2(mute)
    }

    /**
     * The controllers get mDefaultVideoQuality as their default. currentQuality only marks the
     * selection on the large controller.
     */
    fun setQuality(quality: ArrayList<TCVideoQuality>, currentQuality: TVKVideoQuality) {
        mVideoQulities = quality
        mVodControllerLargeBase.setVideoQualityList(quality)

        mVodControllerLargeBase.setVideoQualityList(quality)
        mVodControllerSmall.setVideoQualityList(quality)

        mVodControllerSmall.setDefaultQulity(mDefaultVideoQuality)
        mVodControllerLargeBase.setDefaultQulity(mDefaultVideoQuality)

        mVodControllerLargeBase.updateVideoQulity(currentQuality)
    }

    /**
     * Synchronized with cancelTimer, so the two never interleave and at most one ticker stays
     * live.
     */
    @Synchronized
    internal fun scheduleTimer() {
        if (this.mTimer != null) {
            this.mTimer!!.cancel()
            this.mTimer = null
        }
        if (this.mTimerTask != null) {
            this.mTimerTask!!.cancel()
            this.mTimerTask = null
        }
        this.mTimer = Timer()
        this.mTimerTask = object : TimerTask() {
            override fun run() {
                this@TVKPlayerView.post {
                    // The task runs on the Timer thread, so it reads the position inside a post.
                    // For example, 61500 ms shows as 61 s and is saved as 61.5.
                    val currentTimeMillis = mHelper?.currentPosition?.toLong()?: 0L
                    val currentSec = currentTimeMillis / 1000
                    // duration is getDuration in seconds, so the controllers receive seconds for
                    // both values.
                    mVodControllerSmall.updateVideoProgress(currentSec, duration.toLong(), 0L)
                    mVodControllerLargeBase.updateVideoProgress(currentSec, duration.toLong(), 0L)

                    this@TVKPlayerView.savePlayTime((currentTimeMillis / 1000.0).toFloat())
                    LogUtil.debugWithTag("SuperPlayerView", "play time = $currentPlaybackTime")
                }
            }
        }
        try {
            // The first run is immediate, then every 500 ms. A failed schedule is only logged, and
            // no progress updates follow.
            this.mTimer?.schedule(this.mTimerTask, 0, 500)
        } catch (e: Exception) {
            Log.e("SuperPlayerView", e.stackTrace.toString())
        }

    }

    private fun setPlayUI() {
        mVodControllerLargeBase?.updatePlayState(true)
        mVodControllerSmall?.updatePlayState(true)
    }

    /**
     * Posting makes this callable from any thread; the listeners call it from inside their own
     * posts.
     */
    internal fun setPlayerLoading() {
        this@TVKPlayerView.post {
            mVodControllerSmall.updateReplay(false)
            mVodControllerLargeBase.updateReplay(false)
            mVodControllerSmall.updateLiveLoadingState(true)
            mVodControllerLargeBase.updateLiveLoadingState(true)
        }
    }

    /**
     * Besides clearing loading, this hides the suspend ad and the pause view, which the pause path
     * may have shown.
     */
    internal fun setPlayerPlaying() {
        this@TVKPlayerView.post {
            mVodControllerSmall.updateLiveLoadingState(false)
            mVodControllerLargeBase.updateLiveLoadingState(false)
            mVodControllerSmall.updatePlayState(true)
            mVodControllerLargeBase.updatePlayState(true)
            mVodControllerSmall.updateReplay(false)
            mVodControllerLargeBase.updateReplay(false)
            mVodControllerLargeBase.hideSuspendAd()
            mVodControllerLargeBase.hidePauseView()
        }
    }

    override fun showError() {
        LogUtil.debugWithTag("SuperPlayerView", "showError")
        mVodControllerLargeBase.showError()
        mVodControllerSmall.showError()
        // Clearing the current model means later calls that read it need a new playWithMode(model)
        // first.
        mCurrentSuperPlayerModel = null
    }

    override fun stopPlay() {
        // Stops only the helper; the ticker and pauseByuser keep their current values.
        mHelper?.stopPlay()
    }
}
