/*
 * Runs the hold-to-record screen on top of PLShortVideoRecorder. handleLaunch inflates the stubbed
 * layout, finds and binds the views, then prepares the recorder with fresh settings or restores a
 * saved draft. Touches on the record button begin and end sections. The recorder's state and
 * section callbacks then update totalDuration, the durationStack of cumulative totals,
 * sectionCount, the progress bar and the background music, which runs through
 * MediaPlayerMusicHelper. Most UI changes from those callbacks are posted with runOnUiThread.
 * concatSections merges the sections, and onSaveVideoSuccess opens the editor with the resulting
 * file.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity.record

import android.app.Activity
import android.content.Intent
import android.media.AudioFormat
import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.selvenor.common.pag.CustomPAGFile
import com.selvenor.common.pag.PAGAnimationView
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting
import com.qiniu.pili.droid.shortvideo.PLCameraSetting
import com.qiniu.pili.droid.shortvideo.PLDisplayMode
import com.qiniu.pili.droid.shortvideo.PLDraftBox
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting
import com.qiniu.pili.droid.shortvideo.PLFocusListener
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting
import com.qiniu.pili.droid.shortvideo.PLRecordSetting
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.qq.ac.android.R
import com.qq.ac.android.album.AlbumHelper
import com.qq.ac.android.bean.Music
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterListAdapter
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterPanel
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterPanelListener
import com.qq.ac.android.thirdlibs.qiniu.ui.FilterSlideView
import com.qq.ac.android.thirdlibs.qiniu.ui.FocusIndicator
import com.qq.ac.android.thirdlibs.qiniu.ui.SectionProgressBar
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoAlbumActivity
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoRecordActivity
import com.qq.ac.android.thirdlibs.qiniu.util.Config
import com.qq.ac.android.thirdlibs.qiniu.util.RecordSettings
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.MediaUtil
import com.qq.ac.android.utils.MusicSelectUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.lib.player.controller.manager.MediaPlayerMusicHelper

import java.util.Stack

/**
 * 七牛短视频录制页面
 */

class VideoRecordView
    : RecordBaseView, PLRecordStateListener, PLVideoSaveListener
        ,PLFocusListener, View.OnClickListener  {

    // Logging tag, also exposed through getLogTag for the touch listener's log lines.
    private val tag = "VideoRecordActivity-TAG"

    // Intent extra key. When it names a PLDraftBox draft, setupRecorder restores that draft
    // instead of building new settings.
    private val draftTagKey = "draft"

    // record states
    private val startedState = 1000
    // These values are only compared inside dispatchRecordState, so they just need to be distinct
    // from each other.
    private val stoppedState = 2000
    private val completedState = 3000
    private val tooShortState = 4000

    // Plays the selected background track alongside recording. It is null until onActivityResult
    // receives a track and is set back to null when the selection is cleared.
    private var musicHelper: MediaPlayerMusicHelper? = null
    // Set to 60000 ms in handleLaunch before setupRecorder copies it into recordSetting. It is
    // also compared with totalDuration when a section cannot begin.
    private var maxDuration: Long = 0
    // Launch intent, read only for the draft tag.
    private var intent: Intent? = null
    // views
    lateinit var activity: Activity
    // Inflated at most once from the ViewStub. Every lookup in findViews goes through it, so all
    // view fields stay null if inflation did not happen.
    private var contentView: View? = null
    private var progressBar: SectionProgressBar? = null
    private var previewView: GLSurfaceView? = null
    private var topLayout: View? = null
    private var bottomLayout: View? = null
    private var closeView: ImageView? = null
    private var filterSlideView: FilterSlideView? = null
    private var speedChangeView: ViewGroup? = null
    private var speedChangeTitleView: TextView? = null
    private var switchCameraView: ViewGroup? = null
    private var filterView: ViewGroup? = null
    private var speedLayout: ViewGroup? = null
    private var superSlowSpeedText: TextView? = null
    private var slowSpeedText: TextView? = null
    private var normalSpeedText: TextView? = null
    private var fastSpeedText: TextView? = null
    private var superFastSpeedText: TextView? = null
    private var musicLayout: ViewGroup? = null
    private var musicPicView: ImageView? = null
    private var deleteView: ImageView? = null
    private var pagAnimationView: PAGAnimationView? = null
    private var pagTouchView: View? = null
    private var pagBgView: ImageView? = null
    private var albumLayout: ViewGroup? = null
    private var albumView: ImageView? = null
    private var concatView: ImageView? = null
    private var focusIndicator: FocusIndicator? = null
    private var filterPanel : FilterPanel? = null
    private var concatLoadingView : LottieAnimationView? = null
    private var concatLoadingLayout : View? = null
    private var gestureDetector: GestureDetector? = null
    // Tells the host whether its bottom tabs should show: true when no sections exist or a section
    // was too short, false while recording or once sections exist.
    private var bottomTabListener: VideoRecordActivity.BottomTabListener? = null

    var filterListAdapter: FilterListAdapter? = null

    // short video record data
    private var recorder: PLShortVideoRecorder? = null
    // Like the other settings below, this is either built in setupRecorder or taken from a draft,
    // and it is handed to the recorder only there.
    private var cameraSetting: PLCameraSetting? = null
    private var microphoneSetting: PLMicrophoneSetting? = null
    private var recordSetting: PLRecordSetting? = null
    private var videoEncodeSetting: PLVideoEncodeSetting? = null
    private var audioEncodeSetting: PLAudioEncodeSetting? = null
    private var faceBeautySetting: PLFaceBeautySetting? = null
    // Top-left position for the focus indicator, computed from the tap in onSingleTapUp and
    // applied as layout margins in onManualFocusStart.
    private var focusX: Int = 0
    // Front is 1 and back is 0. These values are saved through SharedPreferencesUtil by
    // switchCameraFacing and read back by restoreCameraFacing.
    private val cameraFrontId = 1
    private var cameraBackId: Int = 0
    private var focusY: Int = 0
    // A release that comes sooner than this many ms after a section began does not end the
    // section.
    private val minPressMs = 200
    // Set through updateSectionCount from recorder callbacks. hasSections reads it to decide
    // between a confirmation dialog and finishing directly.
    private var sectionCount: Int = 0
    // Holds the cumulative recorded total at the end of each section. onProgressStop and the draft
    // restore push onto it, and onSectionDecreased pops from it.
    private val durationStack = Stack<Long>()
    // Total recorded ms. It is replaced by each onSectionRecording value and reduced by
    // speed-scaled amounts when a section is deleted.
    private var totalDuration: Long = 0
    // Current speed multiplier, taken from RecordSettings.recordSpeeds (index 2 by default). It
    // scales the first progress marker, deleted durations and the music volume.
    private var recordSpeed: Double = 0.toDouble()

    // The highlighted speed button. onSpeedSelected clears its highlight before highlighting the
    // new one.
    private var lastSpeedView : TextView? = null
    // Loaded on first use by playRecordPag or resetRecordPag and reused afterwards.
    private var pagFile: CustomPAGFile? = null

    // Last chosen filter. It is reapplied after onResume and after a camera switch.
    private var builtinFilterName: String? = null

    // Set by markSectionBegan when a touch starts a section, and cleared only in onRecordStopped.
    private var sectionBegan: Boolean = false
    // Wall-clock time of the touch that began the current section, used for the minPressMs check
    // on release.
    private var sectionBeginTime: Long = 0



    /**
     * 初始化本地相关配置
     */
    private fun setupRecorder() {
        // The recorder and its listeners are set up before prepare or draft recovery, so their
        // callbacks reach this view.
        recorder = PLShortVideoRecorder()
        recorder?.setFocusListener(this)
        recorder?.setRecordStateListener(this)
        // Starts at the default speed and highlights the normal button to match, so lastSpeedView
        // is non-null before any speed tap.
        recordSpeed = RecordSettings.recordSpeeds[2]
        normalSpeedText?.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.video_filter_round_background))
        lastSpeedView = normalSpeedText

        // A null tag means a new recording. Any other value is looked up in the draft box.
        val draftTag = intent?.getStringExtra(draftTagKey)

        if (draftTag == null) {
            // camera preview setting
            cameraSetting = PLCameraSetting()
            // Prefers a third camera, then the front one, then the back one. restoreCameraFacing
            // may switch away from this at the end of setup.
            val cameraFacingId = getCameraFacingId()
            cameraSetting?.setCameraId(cameraFacingId)
            cameraSetting?.setCameraPreviewSizeRatio(RecordSettings.previewSizeRatios[0])
            cameraSetting?.setCameraPreviewSizeLevel(RecordSettings.previewSizeLevel())

            // microphone setting
            microphoneSetting = PLMicrophoneSetting()
            // Uses mono input when the first audioChannels entry is 1 and stereo for any other
            // value. The same entry sets the encoder's channel count below.
            microphoneSetting?.setChannelConfig(
                if (RecordSettings.audioChannels[0] == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
            )

            // video encode setting
            videoEncodeSetting = PLVideoEncodeSetting(activity)
            videoEncodeSetting?.setEncodingSizeLevel(RecordSettings.encodingSizeLevel())
            videoEncodeSetting?.setEncodingBitrate(RecordSettings.encodingBitrate())
            videoEncodeSetting?.setHWCodecEnabled(true)

            // audio encode setting
            audioEncodeSetting = PLAudioEncodeSetting()
            audioEncodeSetting?.setHWCodecEnabled(true)
            audioEncodeSetting?.setChannels(RecordSettings.audioChannels[0])

            // recode setting
            recordSetting = PLRecordSetting()
            // Relies on handleLaunch having already set maxDuration. If it had not, this would
            // pass 0.
            recordSetting?.setMaxRecordDuration(maxDuration)
            recordSetting?.setRecordSpeedVariable(true)
            recordSetting?.setVideoCacheDir(Config.rootDir)
            recordSetting?.setVideoFilepath(Config.recordFile)
            recordSetting?.setDisplayMode(PLDisplayMode.FULL)

            // face beauty setting
            faceBeautySetting = PLFaceBeautySetting(0.5f, 0.5f, 0.5f)

            LogUtil.debugWithTag(tag, "setVideoRecordSetting prepare")
            // Binds the preview surface and all settings to the recorder. onReady later enables
            // the PAG record button.
            recorder?.prepare(
                previewView,
                cameraSetting,
                microphoneSetting,
                videoEncodeSetting,
                audioEncodeSetting,
                faceBeautySetting,
                recordSetting
            )
            // Places the first progress marker at 3000 ms scaled by speed. For example, a speed of
            // 0.5 would give 1500.
            val duration = (3000L * recordSpeed).toLong()
            progressBar?.setFirstPointTime(duration)
            progressBar?.setCurrentSpeed(recordSpeed)
            // A fresh recording starts with zero sections, so hasSections is false and close or
            // delete finishes the activity without asking.
            updateSectionCount(0, 0)
        } else {
            // If the draft is missing, the activity finishes and the rest of setup is skipped.
            val draft = PLDraftBox.getInstance(activity).getDraftByTag(draftTag)
            if (draft == null) {
                activity.finish()
                return
            }

            cameraSetting = draft.getCameraSetting()
            microphoneSetting = draft.getMicrophoneSetting()
            videoEncodeSetting = draft.getVideoEncodeSetting()
            audioEncodeSetting = draft.getAudioEncodeSetting()
            recordSetting = draft.getRecordSetting()
            faceBeautySetting = draft.getFaceBeautySetting()

            // When recovery fails, recording starts empty but keeps the draft's settings objects.
            if (recorder == null || !recorder!!.recoverFromDraft(previewView, draft)) {
                updateSectionCount(0, 0)
                progressBar?.setFirstPointTime((3000L * recordSpeed).toLong())
            } else {
                // Replays each restored section. For sections of 2000 and 1500 ms,
                // onSectionIncreased is called with (2000, 2000, 1) and then (1500, 3500, 2), the
                // stack becomes [2000, 3500], and the first point is set at 3500.
                val sectionCount = draft.getSectionCount()
                var accDuration : Long = 0

                var index = 0
                while(index < sectionCount){
                    val duration = draft.getSectionDuration(index)
                    accDuration += draft.getSectionDuration(index)
                    index++
                    onSectionIncreased(duration,accDuration,index)
                    durationStack.push(accDuration)
                }
                progressBar?.setFirstPointTime(accDuration)
            }
        }

        // Runs on both the fresh and the draft path, so the recorder and the progress bar always
        // start with the same speed.
        recorder?.setRecordSpeed(recordSpeed)
        progressBar?.setCurrentSpeed(recordSpeed)
        // Scales the progress bar to the recorder's maximum duration, or to 0 when there is no
        // record setting.
        progressBar?.setTotalTime(
            activity,
            recordSetting?.getMaxRecordDuration() ?: 0L
        )

        // Applies the camera choice saved earlier. This must come after prepare or recovery,
        // because it calls switchCamera on the live recorder.
        restoreCameraFacing()
    }


    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // All of these clicks go to onClick, which dispatches on the view id.
        closeView?.setOnClickListener(this)
        speedChangeView?.setOnClickListener(this)
        filterView?.setOnClickListener(this)

        superSlowSpeedText?.setOnClickListener(this)
        slowSpeedText?.setOnClickListener(this)
        normalSpeedText?.setOnClickListener(this)
        fastSpeedText?.setOnClickListener(this)
        superFastSpeedText?.setOnClickListener(this)

        musicLayout?.setOnClickListener(this)
        deleteView?.setOnClickListener(this)
        concatView?.setOnClickListener(this)
        albumLayout?.setOnClickListener(this)
        switchCameraView?.setOnClickListener(this)

        // The record button uses a touch listener rather than a click, because recording depends
        // on press and release timing.
        pagTouchView?.setOnTouchListener(recordTouchListener)
        // Loads the record animation file if needed and shows its first frame.
        resetRecordPag()

        MusicSelectUtil.initMusicSelection()

        /**
         * 触摸屏幕对焦
         */
        val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Centres the indicator on the tap. For example, a tap at x = 300 with an
                // indicator 100 wide gives a left margin of 250. Without an indicator the tap
                // point itself is used.
                focusX = e.x.toInt() - (if (focusIndicator == null) 0 else focusIndicator!!.width) / 2
                focusY = e.y.toInt() - (if (focusIndicator == null) 0 else focusIndicator!!.height) / 2
                if (recorder != null) {
                    // The recorder receives the indicator size and the raw tap point. Its result
                    // comes back through onManualFocusStart and onManualFocusStop.
                    recorder!!.manualFocus(
                        if (focusIndicator == null) 0 else focusIndicator!!.width,
                        if (focusIndicator == null) 0 else focusIndicator!!.height,
                        e.x.toInt(),
                        e.y.toInt()
                    )
                }
                // filterTouchListener ignores this return value and always consumes the touch
                // itself.
                return false
            }
        }
        // This detector is fed only from filterTouchListener, so tap-to-focus works through the
        // filter slide view.
        gestureDetector = GestureDetector(activity, simpleOnGestureListener)
        filterSlideView?.setTouchListener(filterTouchListener)
        filterSlideView?.setFilterSelectListener(filterSelectListener)
    }

    override fun onClick(view: View?) {
        // The five speed button ids share one handler, which tells them apart by id.
        when (view?.id) {
            R.id.record_close -> closeRecorder()
            R.id.video_record_filter -> toggleFilterPanel()
            R.id.video_record_speed_change -> toggleSpeedLayout()
            R.id.switch_camera -> switchCameraFacing()
            R.id.super_slow_speed_text, R.id.slow_speed_text, R.id.normal_speed_text, R.id.fast_speed_text, R.id.super_fast_speed_text -> onSpeedSelected(
                view
            )
            R.id.record_music_layout -> openMusicSelect()
            R.id.video_record_album_layout -> openAlbum()
            R.id.video_record_concat -> onConcatClick()
            R.id.video_record_del -> onDeleteClick()
        }
    }

    /**
     * 录制过程中Touch事件
     */
    private val recordTouchListener = View.OnTouchListener { view, event ->
        val action = event.action
        // ACTION_DOWN toggles recording. If a section is running, this press ends it; otherwise it
        // tries to begin one. With no recorder, the begin counts as successful.
        if (action == MotionEvent.ACTION_DOWN) {
            LogUtil.debugWithTag(getLogTag(), "onTouch MotionEvent.ACTION_DOWN mSectionBegan = $sectionBegan")
            if (sectionBegan) {
                endSection()
            } else {
                val canBeginSection = if (recorder != null) recorder!!.beginSection() else true
                LogUtil.debugWithTag(getLogTag(), "onTouch mSectionBegan = $sectionBegan canBeginSection = $canBeginSection")
                if (canBeginSection) {
                    // Records the begin time and returns true, so this listener claims the gesture
                    // and can see its ACTION_UP.
                    markSectionBegan()
                    return@OnTouchListener true
                } else {
                    LogUtil.debugWithTag(getLogTag(), "onTouch MotionEvent.ACTION_DOWN mTotalDuration = $totalDuration")
                    // If a section cannot begin because the maximum length has been reached, the
                    // existing sections are concatenated instead of showing the failure toast.
                    if (totalDuration >= maxDuration) {
                        concatSections()
                    } else {
                        ToastHelper.showAlertWhenReady("无法开始视频段录制")
                    }
                }
            }
            false
        } else if (action == MotionEvent.ACTION_UP) {
            // The release is timed from the section's begin. Held 800 ms, the section ends on
            // release. Released after 150 ms, it keeps recording until the next ACTION_DOWN ends
            // it, so a quick tap acts as a start toggle.
            val delta = System.currentTimeMillis() - sectionBeginTime
            LogUtil.debugWithTag(getLogTag(), "onTouch MotionEvent.ACTION_U delta = $delta")
            if (delta >= minPressMs) {
                if (sectionBegan) {
                    endSection()
                }
            } else {
                LogUtil.debugWithTag(getLogTag(), "onTouch MotionEvent.ACTION_U delta < 200 ms = $delta")
            }
            true
        } else {
            false
        }
    }
    /**
     * 过滤器Touch监听
     */
    private val filterTouchListener = object : FilterSlideView.OnViewTouchListener {
        // Each touch on the slide view goes to the tap-to-focus detector, closes the filter panel
        // and brings back the top and bottom bars.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            gestureDetector?.onTouchEvent(event)
            filterPanel?.setVisibility(View.GONE)
            showTopBottomLayouts()
            return true
        }
    }
    /**
     * 滤镜选-监听
     */
    private val filterSelectListener = object : FilterSlideView.OnFilterSlideSelectListener {
        // Empty names are ignored. Otherwise the filter is applied and the panel scrolls to match,
        // keeping both selectors in step.
        override fun onFilterSelected(name: String) {
            if (!TextUtils.isEmpty(name)) {
                builtinFilterName = name
                recorder?.setBuiltinFilter(name)
                filterPanel?.scrollToFilter(name)
            }
        }
    }

    private val filterPanelListener = object : FilterPanelListener{
        // The reverse sync: a choice in the panel moves the slide view. Unlike the slide listener,
        // this path has no empty-name check.
        override fun onFilterSelected(s: String) {
            builtinFilterName = s
            recorder?.setBuiltinFilter(builtinFilterName)
            filterSlideView?.scrollToFilter(builtinFilterName)
        }
    }

    /**
     * 展示上下焦相关布局
     */
    private fun showTopBottomLayouts() {
        topLayout?.setVisibility(View.VISIBLE)
        bottomLayout?.setVisibility(View.VISIBLE)
    }

    /**
     * 开启背景音
     */
    private fun startMusic() {
        // Volume is the inverse of speed: speed 2.0 gives 0.5 and speed 0.5 gives 2.0.
        musicHelper?.setVolume((1 / recordSpeed).toFloat())
        musicHelper?.start()
    }

    /**
     * 停止播放背景音
     */
    private fun pauseMusic() {
        musicHelper?.pause()
    }

    /**
     * 刷新拼接按钮可见性
     */
    private fun updateConcatVisibility() {
        // The concat button appears once at least 3000 ms are recorded. For example, 2999 hides it
        // and 3000 shows it.
        if (totalDuration >= 3000) {
            concatView?.setVisibility(View.VISIBLE)
        } else {
            concatView?.setVisibility(View.GONE)
        }
    }

    /**
     * 刷新不同录制状态下的显示布局
     * @param state 录制状态
     */
    private fun dispatchRecordState(state: Int) {
        // started shows only the record animation; stopped shows the top bar, delete and the
        // concat check; completed shows concat and delete; tooShort brings back album and music
        // and hides concat.
        if (state == startedState) {
            showSpeedPagControls();
        } else if (state == stoppedState) {
            showPreviewControls()
        } else if (state == completedState) {
            showSectionRecordingControls()
        } else if (state == tooShortState) {
            showPausedControls()
        }
    }

    /**
     * 获取摄像头面向
     */
    private fun getCameraFacingId() : PLCameraSetting.CAMERA_FACING_ID {
        // The back camera is returned without checking that it exists, so it is the fallback
        // whenever neither earlier facing is reported.
        var facingId: PLCameraSetting.CAMERA_FACING_ID = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD
        if (PLCameraSetting.hasCameraFacing(facingId)) {
            return facingId
        }
        facingId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
        if (PLCameraSetting.hasCameraFacing(facingId)) {
            return facingId
        }
        facingId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        return facingId
    }

    fun getLogTag(): String {
        return tag
    }

    fun hasSections(): Boolean {
        return sectionCount > 0
    }

    fun hideTopBottomLayouts() {
        topLayout?.setVisibility(View.GONE)
        bottomLayout?.setVisibility(View.GONE)
    }

    // Safe to call more than once: the stub is inflated only on the first call, and later calls
    // keep the existing view.
    fun inflateRecordView(rootView: View) {
        if (contentView == null) {
            val stub: ViewStub? = rootView.findViewById<ViewStub>(R.id.view_stub_video)
            contentView = stub?.inflate()
        }
    }

    // Must run after inflateRecordView. If contentView is null, every field here becomes null, and
    // the null-safe calls elsewhere then do nothing.
    fun findViews() {
        progressBar = contentView?.findViewById(R.id.record_progressbar)
        previewView = contentView?.findViewById(R.id.preview)
        topLayout = contentView?.findViewById(R.id.video_record_top_layout)
        bottomLayout = contentView?.findViewById(R.id.record_bottom_layout)
        filterSlideView = contentView?.findViewById(R.id.filter_slide_view)
        closeView = contentView?.findViewById(R.id.record_close)
        speedChangeView = contentView?.findViewById(R.id.video_record_speed_change)
        speedChangeTitleView = contentView?.findViewById(R.id.video_record_speed_change_title)
        filterView = contentView?.findViewById(R.id.video_record_filter)
        switchCameraView = contentView?.findViewById(R.id.switch_camera)
        speedLayout = contentView?.findViewById(R.id.speed_change_layout)
        superSlowSpeedText = contentView?.findViewById(R.id.super_slow_speed_text)
        slowSpeedText = contentView?.findViewById(R.id.slow_speed_text)
        normalSpeedText = contentView?.findViewById(R.id.normal_speed_text)
        fastSpeedText = contentView?.findViewById(R.id.fast_speed_text)
        superFastSpeedText = contentView?.findViewById(R.id.super_fast_speed_text)
        musicLayout = contentView?.findViewById(R.id.record_music_layout)
        musicPicView = contentView?.findViewById(R.id.video_record_music_pic)
        deleteView = contentView?.findViewById(R.id.video_record_del)
        pagAnimationView = contentView?.findViewById(R.id.record_pag)
        pagTouchView = contentView?.findViewById(R.id.record_pag_view)
        pagBgView = contentView?.findViewById(R.id.record_pag_view_bg)
        albumLayout = contentView?.findViewById(R.id.video_record_album_layout)
        albumView = contentView?.findViewById(R.id.video_record_album)
        concatView = contentView?.findViewById(R.id.video_record_concat)
        focusIndicator = contentView?.findViewById(R.id.focus_indicator)
        filterPanel = contentView?.findViewById(R.id.filterPanel)
        concatLoadingView = contentView?.findViewById(R.id.video_record_concat_loading)
        concatLoadingLayout = contentView?.findViewById(R.id.video_record_concat_loading_layout)
    }

    // Asks for confirmation only when recorded sections would be lost; otherwise the activity
    // finishes directly.
    fun closeRecorder() {
        if(hasSections()){
            DialogHelper.showExitVideoRecordDialog(activity, exitConfirmListener)
        }else{
            activity.finish()
        }
    }

    // Recorder callback. UI changes are posted to the main thread, and the controls return to the
    // state for an empty recording.
    override fun onDurationTooShort() {
        LogUtil.infoWithTag(tag, "onDurationTooShort")
        activity.runOnUiThread { 
            dispatchRecordState(tooShortState)
            ToastHelper.showAlertToast(activity,"该视频段太短了") }
    }

    // Pauses the music and shows only the numeric error code as the toast text.
    override fun onError(errorCode: Int) {
        LogUtil.infoWithTag(tag, "onError")
        activity.runOnUiThread {
            pauseMusic()
            ToastHelper.showAlertToast(activity,errorCode.toString())
        }
    }

    override fun onManualFocusCancel() {
        focusIndicator?.hide()
    }

    override fun onAutoFocusStart() {
    }

    // Returning true consumes the back key. Any other key is left to the host.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
        } else false
    }

    // The indicator's layout params are cast to RelativeLayout.LayoutParams, so its parent must be
    // a RelativeLayout. The margins come from the last tap.
    override fun onManualFocusStart(b: Boolean) {
        if (b) {
            (focusIndicator?.getLayoutParams() as RelativeLayout.LayoutParams).leftMargin = focusX
            (focusIndicator?.getLayoutParams() as RelativeLayout.LayoutParams).topMargin = focusY
            focusIndicator?.setLayoutParams((focusIndicator?.getLayoutParams() as RelativeLayout.LayoutParams))
            focusIndicator?.show()
        } else {
            focusIndicator?.hide()
        }
    }

    override fun onAutoFocusStop() {
    }

    override fun onManualFocusStop(b: Boolean) {
        if (b) {
            focusIndicator?.focusSuccess()
        } else {
            focusIndicator?.focusFailed()
        }
    }

    override fun onPause() {
        recorder?.pause()
    }

    // Sets exposure compensation to -4 and only then enables the record animation view, so the
    // button stays disabled until the recorder is ready.
    override fun onReady() {
        LogUtil.debugWithTag(tag, "onReady")
        recorder?.setExposureCompensation(-4)
        activity.runOnUiThread { pagAnimationView?.setEnabled(true) }

    }

    // Shows the controls for finished sections, then starts concatenation right away and pauses
    // the music.
    override fun onRecordCompleted() {
        LogUtil.infoWithTag(tag, "onRecordCompleted start time: ${System.currentTimeMillis()}")
        activity.runOnUiThread {
            dispatchRecordState(completedState)
            concatSections()
            pauseMusic()
        }
    }

    // Saves the total at the start of the section for the progress bar, hides the other controls
    // and starts the music.
    override fun onRecordStarted() {
        LogUtil.infoWithTag(tag, "record start time: ${System.currentTimeMillis()}")
        activity.runOnUiThread {
            onProgressStart()
            dispatchRecordState(startedState)
            startMusic()
        }
    }

    // sectionBegan is cleared here rather than in the touch listener, so its value follows the
    // recorder's actual state. onProgressStop then records the new cumulative total.
    override fun onRecordStopped() {
        LogUtil.infoWithTag(tag, "onRecordStopped start time: ${System.currentTimeMillis()}")
        activity.runOnUiThread {
            sectionBegan = false
            onProgressStop()
            dispatchRecordState(stoppedState)
            pauseMusic()
        }
    }

    // Resumes the preview, reapplies the last filter and stops the music. Music starts again only
    // with the next onRecordStarted.
    override fun onResume(){
        recorder?.resume()
        if(!TextUtils.isEmpty(builtinFilterName)){
            recorder?.setBuiltinFilter(builtinFilterName)
        }
        musicHelper?.stop()
    }

    // The recorder reports the deleted section. totalDuration drops by the speed-scaled amount, is
    // forced to 0 when no sections remain, and the music helper is moved back by the same amount.
    override fun onSectionDecreased(decDuration: Long, totalDurationMs: Long, count: Int) {
        LogUtil.infoWithTag(tag, "section decreased decDuration: $decDuration totalDuration: $totalDurationMs sectionCount: $count")
        // the deleted duration is scaled by the inverse of the speed
        val duration = (decDuration * (1 / recordSpeed)).toLong()
        // For example, decDuration 1000 gives 2000 at speed 0.5 and 500 at speed 2.0.
        totalDuration -= duration
        if (count <= 0) {
            totalDuration = 0
        }
        musicHelper?.setDeleteTime(duration.toInt())
        // Updates the count first, so hasSections reflects the deletion before the UI work below
        // runs.
        updateSectionCount(count, totalDurationMs)
        activity.runOnUiThread { 
            try{
                updateConcatVisibility()
                if(progressBar!= null && progressBar?.hasPendingSection()!!){
                    progressBar?.removePendingSection()
                }
                // Removes the deleted section's cumulative end from the stack, keeping the stack
                // one entry per remaining section.
                durationStack.pop()
                // With the last section gone, the controls return to their initial layout and the
                // selected music is released and applied again.
                if(count <= 0){
                    resetControls()
                    MusicSelectUtil.releaseSelectedMusic(music)
                    MusicSelectUtil.applySelectedMusic(music)
                }
            }
            catch (e: Exception){

            }
        }
    }

    // Only the count is kept. The same method is called while restoring a draft, so it must not
    // start playback or change other state.
    override fun onSectionIncreased(incDuration: Long, totalDurationMs: Long, count: Int) {
        LogUtil.infoWithTag(tag, "section increased incDuration: $incDuration totalDuration: $totalDurationMs sectionCount: $count mTotalDuration : $totalDuration")
        updateSectionCount(count, totalDuration)
    }

    // The recorder's running total replaces totalDuration, and music playback is moved to the same
    // position. Only the concat visibility update is posted to the main thread.
    override fun onSectionRecording(sectionDurationMs: Long, totalDurationMs: Long, count: Int) {
        totalDuration = totalDurationMs
        LogUtil.infoWithTag(tag, "onSectionRecording mTotalDuration: $totalDuration sectionDurationMs = $sectionDurationMs")
        musicHelper?.setPlayingTime(totalDurationMs.toInt())
        activity.runOnUiThread {
            updateConcatVisibility()
        }
        progressBar?.updateProgress(totalDuration)
    }

    // Cancel and failure both re-enable the concat button, which concatSections disabled, and hide
    // the loading overlay.
    override fun onSaveVideoCanceled() {
        LogUtil.infoWithTag(tag, "onSaveVideoCanceled")
        activity.runOnUiThread {
            concatView?.setEnabled(true)
            hideConcatLoading()
        }
    }

    override fun onSaveVideoFailed(errorCode: Int) {
        activity.runOnUiThread { 
            concatView?.setEnabled(true)
            hideConcatLoading()
            ToastHelper.showAlertToast(activity, "拼接视频段失败: $errorCode")
        }
    }

    // Reapplies the chosen music, if any, before opening the editor with the merged file.
    override fun onSaveVideoSuccess(filePath: String?) {
        LogUtil.infoWithTag(tag, "concat sections success filePath: $filePath")
        activity.runOnUiThread {
            concatView?.setEnabled(true)
            hideConcatLoading()
            music?.let { MusicSelectUtil.applySelectedMusic(it) }
            UIHelper.openVideoEdit(activity,filePath,1)
        }
    }

    override fun onProgressUpdate(percentage: Float) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    // Order matters: maxDuration must be set before setupRecorder reads it, and views must be
    // found before listeners are bound. The album thumbnail is loaded again after 500 ms.
    override fun handleLaunch(activity: Activity,launchIntent: Intent?,view: View){
        maxDuration = 60 * 1000L
        this.activity = activity
        this.intent = launchIntent
        inflateRecordView(view)
        findViews()
        bindClickListeners()
        setupRecorder()
        loadAlbumThumbnail()
        initFilterPanel()
        albumView?.postDelayed({
            loadAlbumThumbnail()
        },500)
    }

    /**
     * 更新最新section
     * @param count current section count
     * @param duration current duration
     */
    private fun updateSectionCount(count: Int, duration: Long) {
        // Only the count is stored. The duration argument is not used.
        sectionCount = count
    }

    /**
     * 重置摄像头
     */
    private fun restoreCameraFacing() {
        // A saved 0 switches to the back camera and a saved 1 to the front one. Any other value
        // leaves the camera chosen during setup.
        val caeraSelect = SharedPreferencesUtil.getCaeraSwitchSelect()
        if(caeraSelect == cameraBackId){
            recorder?.switchCamera(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)
        }else if(caeraSelect == cameraFrontId){
            recorder?.switchCamera(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
        }
    }

    // Deleting through the recorder leads to onSectionDecreased, which updates the totals, the
    // stack and the controls.
    private val deleteConfirmListener = object : CommonDialog.OnPositiveBtnClickListener{
        override fun onClick() {
            recorder?.deleteLastSection()
        }

    }
    private val exitConfirmListener = object : CommonDialog.OnPositiveBtnClickListener{
        override fun onClick() {
            activity.finish()
        }

    }
    private val musicRequestCode = 1000
    // The selected track and its trim bounds, filled in by onActivityResult and read by
    // initMusicHelper.
    private var music: Music? = null
    private var musicLocalPath: String? = null
    private var musicStartTime = 0
    private var musicEndTime = 0
    /**
     * 展示音乐选择界面
     */
    private fun openMusicSelect() {
        UIHelper.openMusicSelect(activity, musicRequestCode, 0, 1)
    }

    /**
     * 点击'拼接'
     */
    private fun onConcatClick() {
        concatSections()
    }

    /**
     * 点击'删除'
     */
    private fun onDeleteClick() {
        // With no sections to delete, the button closes the screen instead of asking.
        if (hasSections()) {
            DialogHelper.showDeleteVideoDialog(activity, deleteConfirmListener)
        } else {
            activity.finish()
        }
    }


    // When a track comes back, its cover, local path and start and end times are stored, a new
    // helper is built and the recorder is muted. When the selection is empty, the music file is
    // cleared, the helper is dropped and the recorder is unmuted.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == musicRequestCode) {
            if (resultCode == MusicSelectActivity.REQUEST_CODE) {
                music = MusicSelectUtil.getSelectedMusic()
                if(music != null){
                    ImageLoaderHelper.getDefault().loadImage(activity, music?.cover_url,musicPicView)
                    val imageUrl = music?.cover_url
                    musicLocalPath = music?.localPath
                    musicStartTime = music!!.startTime
                    musicEndTime = music!!.endTime
                    initMusicHelper()
                    recorder?.mute(true)
                }else{
                    recorder?.setMusicFile(null)
                    releaseMusic()
                    musicHelper = null
                    musicLocalPath = ""
                    recorder?.mute(false)
                    musicPicView?.setImageResource(R.drawable.video_record_musi_default_pic)
                }

            }
        }
    }

    override fun setBottomTabListener(tabListener: VideoRecordActivity.BottomTabListener) {
        bottomTabListener = tabListener
    }


    /**
     * 展开/关闭滤镜列表
     */
    private fun toggleFilterPanel() {
        // While the filter panel is open, the top and bottom bars are hidden. Closing it brings
        // them back.
        if(filterPanel?.visibility == View.VISIBLE){
           filterPanel?.visibility = View.GONE
            showTopBottomLayouts()
        }else{
            filterPanel?.visibility = View.VISIBLE
            hideTopBottomLayouts()
        }
    }

    /**
     * 展示/关闭拍摄速度列表
     */
    private fun toggleSpeedLayout() {
        if(speedLayout?.visibility == View.VISIBLE){
            speedLayout?.visibility = View.GONE
        }else{
            speedLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 切换摄像头
     */
    private fun switchCameraFacing() {
        // Flips the camera based on the saved choice and saves the new one. An unrecognised saved
        // value leaves the camera as it is.
        val caeraSelect = SharedPreferencesUtil.getCaeraSwitchSelect()
        when (caeraSelect) {
            cameraBackId -> {
                recorder?.switchCamera(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)
                SharedPreferencesUtil.setCaeraSwitchSelect(cameraFrontId)
            }
            cameraFrontId -> {
                recorder?.switchCamera(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)
                SharedPreferencesUtil.setCaeraSwitchSelect(cameraBackId)
            }
        }

        focusIndicator?.hide()
        // Reapplies the filter after the switch so the new camera shows the same filter.
        if (!TextUtils.isEmpty(builtinFilterName)) {
            recorder?.setBuiltinFilter(builtinFilterName)
        }
    }

    /**
     * 展示拼接的loading
     */
    private fun showConcatLoading() {
        concatLoadingLayout?.setVisibility(View.VISIBLE)
        concatLoadingView?.playAnimation()
    }

    /**
     * 取消拼接的loading
     */
    private fun hideConcatLoading() {
        concatLoadingView?.cancelAnimation()
        concatLoadingLayout?.setVisibility(View.GONE)
    }

    // Called from touch handling, the concat button and onRecordCompleted. The loading UI is
    // posted to the main thread, and the result arrives through the onSaveVideo callbacks.
    private fun concatSections() {
        LogUtil.debugWithTag(tag, "onConcatSections")
        activity.runOnUiThread {
            showConcatLoading()
            concatView?.setEnabled(false);
        }


        pauseMusic()

        // Clears the music file before merging, so the recorder is not given a music track for
        // this merge.
        recorder?.setMusicFile(null)
        recorder?.concatSections(this)
    }

    // Returns true to consume back. Back is ignored while a section is recording, and it asks for
    // confirmation when sections exist.
    private fun handleBack(): Boolean {
        if (sectionBegan) {
            return true
        }
        if (hasSections()) {
            DialogHelper.showExitVideoRecordDialog(activity, exitConfirmListener)
            return true
        }
        return false
    }

    // Used for the completed state: concat and delete are shown, and album and music are hidden.
    private fun showSectionRecordingControls() {
        topLayout?.setVisibility(View.VISIBLE)
        concatView?.setVisibility(View.VISIBLE)
        LogUtil.debugWithTag(tag, "onSectionRecording mConcatBtn visible")
        albumLayout?.setVisibility(View.GONE)
        musicLayout?.setVisibility(View.GONE)
        deleteView?.setVisibility(View.VISIBLE)
        pagBgView?.setVisibility(View.VISIBLE)
        pagAnimationView?.setVisibility(View.GONE)
        bottomTabListener?.onVisibilityChanged(false)
        resetRecordPag()
    }

    // Used when a section was too short. Same as resetControls except that it leaves the top bar's
    // visibility unchanged.
    private fun showPausedControls() {
        concatView?.setVisibility(View.GONE)
        LogUtil.debugWithTag(tag, "onSectionRecording mConcatBtn GONE")
        albumLayout?.setVisibility(View.VISIBLE)
        musicLayout?.setVisibility(View.VISIBLE)
        deleteView?.setVisibility(View.GONE)
        pagBgView?.setVisibility(View.VISIBLE)
        pagAnimationView?.setVisibility(View.GONE)
        bottomTabListener?.onVisibilityChanged(true)
        resetRecordPag()
    }

    // Loads the animation file on first use and plays it once with a repeat count of 0.
    private fun playRecordPag() {
        if (pagFile == null) {
            pagFile = CustomPAGFile.load(activity.getAssets(), "pag/video/video_record.pag")
            pagAnimationView?.setFile(pagFile)
        }
        pagAnimationView?.setRepeatCount(0)
        pagAnimationView?.play()
    }

    // Stops the animation and rewinds it to frame 0, so the next play starts from the beginning.
    private fun resetRecordPag() {
        if (pagFile == null) {
            pagFile = CustomPAGFile.load(activity.getAssets(), "pag/video/video_record.pag")
            pagAnimationView?.setFile(pagFile)
        }
        pagAnimationView?.stop()
        pagAnimationView?.setProgress(0.0)
        pagAnimationView?.showAndFlush()
    }

    // Used when the last section is deleted: the screen returns to the layout for an empty
    // recording.
    private fun resetControls(){
        topLayout?.setVisibility(View.VISIBLE)
        concatView?.setVisibility(View.GONE)
        LogUtil.debugWithTag(tag, "onSectionRecording mConcatBtn GONE")
        albumLayout?.setVisibility(View.VISIBLE)
        musicLayout?.setVisibility(View.VISIBLE)
        deleteView?.setVisibility(View.GONE)
        pagBgView?.setVisibility(View.VISIBLE)
        pagAnimationView?.setVisibility(View.GONE)
        bottomTabListener?.onVisibilityChanged(true)
        resetRecordPag()
    }

    // Used while recording: everything except the record animation is hidden.
    private fun showSpeedPagControls() {
        topLayout?.setVisibility(View.GONE)
        albumLayout?.setVisibility(View.GONE)
        musicLayout?.setVisibility(View.GONE)
        deleteView?.setVisibility(View.GONE)
        pagBgView?.setVisibility(View.GONE)
        pagAnimationView?.setVisibility(View.VISIBLE)
        bottomTabListener?.onVisibilityChanged(false)
        playRecordPag()
    }

    // Used when a section stops: the concat button depends on the 3000 ms rule, and album and
    // music stay hidden because sections exist.
    private fun showPreviewControls() {
        topLayout?.setVisibility(View.VISIBLE)
        albumLayout?.setVisibility(View.GONE)
        updateConcatVisibility()
        musicLayout?.setVisibility(View.GONE)
        deleteView?.setVisibility(View.VISIBLE)
        pagBgView?.setVisibility(View.VISIBLE)
        pagAnimationView?.setVisibility(View.GONE)
        bottomTabListener?.onVisibilityChanged(false)
        resetRecordPag()
    }

    /**
     * 打开相册
     */
    private fun openAlbum() {
        UIHelper.startActivityClass(activity, VideoAlbumActivity::class.java)
    }

    // Total at the start of the current section, saved in onProgressStart.
    private var lastProgressDuration: Long = 0

    /**
     * 切换拍摄速度
     */
    private fun onSpeedSelected(v: View?) {
        // The tapped view must be a TextView, because it is cast before its id is checked.
        lastSpeedView?.setTextColor(activity.resources.getColor(R.color.white))
        lastSpeedView?.setBackgroundResource(R.drawable.full_transparent)

        lastSpeedView = v as TextView
        lastSpeedView?.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.video_filter_round_background))

        // Indices 0 to 4 map to super slow through super fast. The normal button sets the generic
        // speed-change label as the title.
        when (v.getId()) {
            R.id.super_slow_speed_text -> {
                recordSpeed = RecordSettings.recordSpeeds[0]
                superSlowSpeedText?.setText(activity.resources.getText(R.string.speed_super_slow))
                speedChangeTitleView?.setText(activity.resources.getText(R.string.speed_super_slow))
            }

            R.id.slow_speed_text -> {
                recordSpeed = RecordSettings.recordSpeeds[1]
                slowSpeedText?.setText(activity.resources.getText(R.string.speed_slow))
                speedChangeTitleView?.setText(activity.resources.getText(R.string.speed_slow))
            }

            R.id.normal_speed_text -> {
                recordSpeed = RecordSettings.recordSpeeds[2]
                normalSpeedText?.setText(activity.resources.getText(R.string.speed_normal))
                speedChangeTitleView?.setText(activity.resources.getText(R.string.speed_change_text))
            }

            R.id.fast_speed_text -> {
                recordSpeed = RecordSettings.recordSpeeds[3]
                fastSpeedText?.setText(activity.resources.getText(R.string.speed_fast))
                speedChangeTitleView?.setText(activity.resources.getText(R.string.speed_fast))
            }

            R.id.super_fast_speed_text -> {
                recordSpeed = RecordSettings.recordSpeeds[4]
                superFastSpeedText?.setText(activity.resources.getText(R.string.speed_super_fast))
                speedChangeTitleView?.setText(activity.resources.getText(R.string.speed_super_fast))
            }
            else -> {
            }
        }

        // Both the recorder and the progress bar receive the new speed, so the progress bar's
        // markers stay consistent with recording.
        recorder?.setRecordSpeed(recordSpeed)
        progressBar?.setCurrentSpeed(recordSpeed)
        LogUtil.debugWithTag(tag, "setRecordSpeed = $recordSpeed")
    }

    /**
     * Touch相关记录
     */
    private fun markSectionBegan() {
        // Starts the timing that ACTION_UP checks against minPressMs.
        sectionBegan = true
        sectionBeginTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        // Temporary files are deleted first. Music is released last, after the recorder is
        // destroyed.
        MediaUtil.deleteTempFilePair()
        /**
         * 清空监听器
         */
        recorder?.setFocusListener(null)
        recorder?.setRecordStateListener(null)
        recorder?.destroy()
        releaseMusic()
    }

    // Hiding the view pauses the recorder and showing it resumes, so the camera does not stay
    // active behind another tab.
    override fun setVisibility(visibility: Int) {
        contentView?.setVisibility(visibility)
        if(visibility == View.VISIBLE){
            recorder?.resume()
        }else{
            recorder?.pause()
        }
    }

    // The result is only logged. sectionBegan stays set until the recorder reports
    // onRecordStopped.
    private fun endSection(){
        val b: Boolean? = recorder?.endSection()
        LogUtil.debugWithTag(tag, "onStopVideoRecord endSection = $b")
    }

    private fun onProgressStart() {
        LogUtil.debugWithTag(tag, "onVideoRecordStartUpdateProgress : mTotalDuration = $totalDuration")
        lastProgressDuration = totalDuration
        progressBar?.setCurrentState(SectionProgressBar.State.START)
    }

    private fun onProgressStop() {
        LogUtil.debugWithTag(tag, "onVideoRecordStopUpdateProgress : mTotalDuration = $totalDuration")
        // Pushes the cumulative total and adds a progress marker there. For sections of 2000 and
        // 1500 ms, the stack becomes [2000, 3500] with points at 2000 and 3500.
        val lastDuration = (if (durationStack.isEmpty()) 0 else durationStack.peek()).toLong()
        durationStack.push(totalDuration)
        progressBar?.addPoint(totalDuration)
        progressBar?.setCurrentState(SectionProgressBar.State.PAUSE)
    }


    /**
     * 销毁音乐播放者
     */
    private fun releaseMusic() {
        musicHelper?.release()
    }


    /**
     * 初始化滤镜选择
     */
    private fun initFilterPanel(){
        // The adapter reports choices to filterPanelListener, which keeps the slide view in step.
        filterListAdapter = FilterListAdapter(activity, filterPanelListener)
        filterPanel?.setAdapter(filterListAdapter)
        filterSlideView?.setFilterData()
    }

    /**
     * 加载相册缩略图
     */
    private fun loadAlbumThumbnail() {
        // Uses the first video from AlbumHelper. If its thumbnail path is empty or the file is
        // missing, the image is loaded from the video path instead.
        activity.runOnUiThread {
            val video = AlbumHelper.getInstance().getFirstVideo()
            if (video != null) {
                if (StringUtil.isEmptyOrNullString(video.thumbnailPath) || !MediaUtil.isExistingFile(
                        video.thumbnailPath
                    )
                ) {
                    ImageLoaderHelper.getDefault().loadImageIfUrlValid(
                        activity,
                        video.path, albumView
                    )
                } else {
                    ImageLoaderHelper.getDefault().loadImageIfUrlValid(
                        activity,
                        video.thumbnailPath, albumView
                    )
                }


            }
        }
    }

    private fun initMusicHelper(){
        // Releases any existing helper before replacing it, so only one player holds the track.
        // The source starts at the chosen start time.
        releaseMusic()
        musicHelper = MediaPlayerMusicHelper(activity)
        musicHelper?.setStartPosition(musicStartTime)
        musicHelper?.setEndPosition(musicEndTime)
        musicHelper?.setDataSource(musicLocalPath,musicStartTime)
    }
}
