/*
 * Shows a full-screen preview of one video, taken either from an album entry looked up by id or
 * from a file path, and lets the user play, pause and seek it. onNewCreate reads the intent extras
 * and binds views, then initView sets the seek bar range and total time in milliseconds, picks the
 * action button mode and wires the listeners. The paused flag and seekPosition are shared by
 * startVideo, pauseVideo, the seek bar and the lifecycle callbacks: onResume starts playback and
 * onPause saves the position. While the video plays, progressHandler polls the position to update
 * the time label and seek bar. The action button either clears the selected video or checks this
 * one against publish limits, then returns the selection as the activity result.
 */
package com.qq.ac.android.view.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import butterknife.BindView
import butterknife.ButterKnife

import com.qq.ac.android.R
import com.qq.ac.android.album.AlbumHelper
import com.qq.ac.android.album.AlbumSelectHelper
import com.qq.ac.android.bean.BaseMediaEntity
import com.qq.ac.android.bean.VideoMediaEntity
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.utils.MediaUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.themeview.ThemeIcon

class VideoPreviewActivity : BaseActionBarActivity() {
    /**
     * Album media id from the "videoId" extra; when set it takes precedence over videoPath in
     * initView.
     */
    private var videoId: String? = null
    private var videoPath: String? = null
    /**
     * Action button mode: 1 shows the icon and clears the selection, 2 shows the text and submits
     * this video after checks, and any other value hides the button.
     */
    private var btnType = 0
    /**
     * Set only when videoId resolves in the album; initView and the submit path cast it to
     * VideoMediaEntity.
     */
    private var mediaEntity: BaseMediaEntity? = null
    private var paused: Boolean = false
    /**
     * Playback position in milliseconds, used by startVideo and filled by pauseVideo or by
     * releasing the seek bar.
     */
    private var seekPosition: Int = 0
    private val albumSelectHelper = AlbumSelectHelper()

    @BindView(R.id.videoContainer)
    lateinit var videoContainer: FrameLayout
    @BindView(R.id.actionbarBack)
    lateinit var actionbarBack: LinearLayout
    @BindView(R.id.actionbarBtn)
    lateinit var actionbarBtn: LinearLayout
    @BindView(R.id.actionbarIcon)
    lateinit var actionbarIcon: ThemeIcon
    @BindView(R.id.actionbarText)
    lateinit var actionbarText: TextView
    @BindView(R.id.videoView)
    lateinit var videoView: VideoView
    @BindView(R.id.playIcon)
    lateinit var playIcon: ImageView
    @BindView(R.id.curTime)
    lateinit var curTime: TextView
    @BindView(R.id.totalTime)
    lateinit var totalTime: TextView
    @BindView(R.id.seekBar)
    lateinit var seekBar: SeekBar

    override fun getReportPageId(): String
        = "VideoPreviewPage"

    /**
     * The media is resolved before the layout is inflated, so an unknown album id closes the
     * screen before any views are bound.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val intent = intent
        videoId = intent.getStringExtra("videoId")
        videoPath = intent.getStringExtra("videoPath")
        btnType = intent.getIntExtra("btnType", 0)
        if (StringUtil.isNullOrEmpty(videoId) && StringUtil.isNullOrEmpty(videoPath)) {
            finish()
        }
        if (!StringUtil.isNullOrEmpty(videoId)) {
            mediaEntity = AlbumHelper.getInstance().getMediaById(videoId)
            if (mediaEntity == null) {
                finish()
                return
            }
        }
        setContentView(R.layout.activity_video_preview)
        overridePendingTransition(R.anim.pic_gallery_scale_in, 0)
        ButterKnife.bind(this)
        initView()
    }

    //消息处理加延时，每隔200ms更新一次
    var progressHandler = object : Handler() {
        // Only message 1 is handled, and each run posts itself again after 200 ms. The loop stops
        // once paused is true and restarts when startVideo sends a new message.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> if (!paused) {
                    val curPosition = videoView.currentPosition
                    // A position of zero is skipped, so the labels do not change before playback
                    // has really begun.
                    if (curPosition > 0) {
                        curTime.text = MediaUtil.formatDurationRoundUp(curPosition.toLong())
                        seekBar.progress = curPosition
                    }
                    sendEmptyMessageDelayed(1, 200L)
                }
            }
        }
    }


    fun initView() {
        if (!StringUtil.isNullOrEmpty(videoId)) {
            // The album duration is in milliseconds and becomes the seek bar max, so progress
            // values map directly onto seekTo positions.
            val duration = (mediaEntity as VideoMediaEntity).duration
            seekBar.max = duration.toInt()
            totalTime.text = MediaUtil.formatDurationRoundUp(duration)
            videoView.setVideoURI(Uri.parse(mediaEntity?.path))
        } else if (!StringUtil.isNullOrEmpty(videoPath)) {
            // For a plain path, the duration is read from the file's metadata as a millisecond
            // string, and the retriever is released before that string is parsed.
            val media = MediaMetadataRetriever()
            media.setDataSource(videoPath)
            val duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            media.release()
            seekBar.max = duration!!.toInt()
            totalTime.text = MediaUtil.formatDurationRoundUp(java.lang.Long.parseLong(duration))
            videoView.setVideoURI(Uri.parse(videoPath))
        }
        if (btnType == 1) {
            actionbarIcon.visibility = View.VISIBLE
        } else if (btnType == 2) {
            actionbarText.visibility = View.VISIBLE
        } else {
            actionbarBtn.visibility = View.GONE
        }
        actionbarBack.setOnClickListener { onBackPressed() }
        actionbarBtn.setOnClickListener {
            if (btnType == 1) {
                val intent = Intent()
                albumSelectHelper.clearVideo()
                albumSelectHelper.putSelected(intent)
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            } else if (btnType == 2 && mediaEntity != null && mediaEntity is VideoMediaEntity) {
                // The checks run in order: file type, then size, then length. The first check that
                // fails shows a toast or dialog and keeps the screen open.
                if (!MediaUtil.isMediaFile(mediaEntity!!.path)) {
                    ToastHelper.showToast(activity, "选择的视频文件格式不支持！")
                } else if (mediaEntity!!.size > PublishPermissionManager.instance.maxVideoSize) {
                    DialogHelper.showVideoMaxDurationDialog(activity, PublishPermissionManager.instance.sizeLimitText)
                } else {
                    val duration = (mediaEntity as VideoMediaEntity).duration
                    // Integer division truncates to whole seconds, so a 15,999 ms clip counts as
                    // 15 s and passes a 15 s maximum.
                    if (duration / 1000 > PublishPermissionManager.instance.durationSeconds) {
                        DialogHelper.showVideoMaxDurationDialog(activity, PublishPermissionManager.instance.durationText)
                    } else if (duration / 1000 < PublishPermissionManager.instance.intervalSeconds) {
                        DialogHelper.showVideoMinBitrateDialog(activity, PublishPermissionManager.instance.intervalText)
                    } else {
                        // Only a video that passes every check is added before the selection is
                        // written into the result intent.
                        albumSelectHelper.addVideo(mediaEntity as VideoMediaEntity)
                        val intent = Intent()
                        albumSelectHelper.putSelected(intent)
                        setResult(Activity.RESULT_OK, intent)
                        onBackPressed()
                    }
                }
            }
        }

        // Scales the view to fit inside the container while keeping the aspect ratio. For example,
        // a 1920x1080 video in a 1080x1920 container gives ff = max(1.778, 0.5625) = 1.778, so the
        // size becomes 1080x608.
        videoView.setOnPreparedListener { mp ->
            val lp = videoView.layoutParams as FrameLayout.LayoutParams
            val cw = videoContainer.measuredWidth
            val ch = videoContainer.measuredHeight

            val w = mp.videoWidth
            val h = mp.videoHeight
            val ff = Math.max(w / cw.toFloat(), h / ch.toFloat()).toDouble()
            lp.width = Math.ceil(w / ff).toInt()
            lp.height = Math.ceil(h / ff).toInt()
            videoView.setLayoutParams(lp)
            setPlayerVolume(0.66f, videoView)
            // With looping on, playback restarts at the end, so the empty completion listener is
            // never needed to reset state.
            mp.isLooping = true
        }


        videoView.setOnCompletionListener {
            //to do nothing
        }
        // Tapping the video toggles between playing and paused.
        videoView.setOnClickListener {
            if (!paused) {
                pauseVideo()
            } else {
                startVideo()
            }
        }

        playIcon.setOnClickListener { startVideo() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The seek bar acts only when the touch ends: its progress becomes seekPosition and
            // playback resumes from there.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekPosition = seekBar.progress
                startVideo()
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

        })
    }

    /**
     * Plays the scale-out animation on every exit, including exits through the action button
     * handlers.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.pic_gallery_scale_out)
        if (isFinishing) {
            finish()
        }
    }

    /**
     * Playback starts first and the seek comes afterwards; a seekPosition of 0 skips the seek.
     * Sending message 1 starts the progress polling again.
     */
    private fun startVideo() {
        videoView.requestFocus()
        paused = false
        videoView.start()
        if (seekPosition > 0) {
            videoView.seekTo(seekPosition)
        }
        progressHandler.sendEmptyMessage(1)
        playIcon.visibility = View.GONE
    }

    private fun pauseVideo() {
        paused = true
        // The position is saved before pausing so that the next startVideo, for example from
        // onResume, continues from the same point.
        seekPosition = videoView.currentPosition
        videoView.pause()
        playIcon.visibility = View.VISIBLE
    }

    /**
     * Reads the private mMediaPlayer field of VideoView by reflection and sets both channels to
     * the given volume. Any exception is caught and ignored, so the volume stays unchanged.
     */
    private fun setPlayerVolume(volume: Float, vv: Any?) {
        try {
            val field = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer")
            field.isAccessible = true
            val mMediaPlayer = field.get(vv) as MediaPlayer
            mMediaPlayer.setVolume(volume, volume)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // onDestroy can run after onNewCreate finished early, before ButterKnife bound the views,
        // so this check avoids reading an unset lateinit.
        if (this::videoView.isInitialized) {
            videoView.stopPlayback()
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }


    /**
     * Playback starts automatically every time the screen becomes visible, including the first
     * time after creation.
     */
    override fun onResume() {
        super.onResume()
        startVideo()
    }
}
