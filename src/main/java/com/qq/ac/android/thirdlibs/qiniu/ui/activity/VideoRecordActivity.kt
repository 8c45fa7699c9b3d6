/*
 * Hosts two capture screens, an atlas view and a video view, inside one full-screen activity,
 * creating each RecordBaseView lazily and switching which one is visible. Lifecycle, key,
 * activity-result and permission callbacks go to whichever view is current. The atlas view opens
 * first; the video view needs camera, audio and storage permissions, which are requested one at a
 * time, and onRequestPermissionsResult carries the chain on until video can open. A one-time guide
 * image sits over the video tab and is hidden by a tap, by a 5 s timer or by opening video. A
 * TopicPublishEvent from EventBus ends the activity with RESULT_OK and a result intent.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qq.ac.android.R
import com.qq.ac.android.eventbus.event.TopicPublishEvent
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.record.AtlasRecordView
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.record.RecordBaseView
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.record.VideoRecordView
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.MyAlertDialog
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.themeview.ThemeTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener so both tab buttons share one onClick that dispatches by view
 * id.
 */
class VideoRecordActivity : BaseActionBarActivity(), View.OnClickListener {
    private val logTag = "VideoRecordActivity-TAG"
    /**
     * Returns reportPageId, which is set during construction, so it is ready before any caller can
     * reach this method even though it is declared below.
     */
    override fun getReportPageId(): String {
        return reportPageId
    }
    private val reportPageId = "PicGroupPage"
    /**
     * videoView and atlasView stay null until first shown and are then reused; currentView points
     * at one of them and receives the forwarded callbacks.
     */
    private var videoView: RecordBaseView? = null
    private var atlasView: RecordBaseView? = null
    private var currentView: RecordBaseView? = null
    private var rootView: View? = null

    /**
     * The three request codes tell onRequestPermissionsResult which single-permission prompt has
     * just answered.
     */
    private val cameraRequestCode = 120
    private val audioRequestCode = 121
    private val storageRequestCode = 122

    private var atlasButton: ThemeTextView? = null
    private var videoButton: ThemeTextView? = null
    private var guideView: ImageView? = null
    /**
     * Created only when the guide is shown; onDestroy clears its pending auto-hide callback.
     */
    private var guideHandler: Handler? = null

    /**
     * Passed only to the video view, which uses it to hide or show both tab buttons together.
     */
    private val bottomTabListener = object : BottomTabListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                atlasButton?.visibility = View.VISIBLE
                videoButton?.visibility = View.VISIBLE
            } else {
                atlasButton?.visibility = View.GONE
                videoButton?.visibility = View.GONE
            }
        }

    }

    /**
     * Runs before the content view is set, because the no-title feature must be requested before
     * that.
     */
    override fun doBeforeOnCreate() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // rootView is kept because each record view receives it in handleLaunch.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_community_record, null)
        setContentView(rootView)
        // initView must come first: showAtlasView sets text types on the buttons it looks up, and
        // showGuide uses guideView.
        initView()
        showAtlasView()
        showGuide()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        atlasButton = findViewById(R.id.publish_bottom_atlas)
        videoButton = findViewById(R.id.publish_bottom_video)
        guideView = findViewById(R.id.publish_bottom_guide)

        atlasButton?.setOnClickListener(this)
        videoButton?.setOnClickListener(this)
        addLayoutListener()
    }

    private fun addLayoutListener() {
        // The guide position needs the video button's real left and width, which exist only after
        // layout. The listener removes itself so this runs once.
        videoButton?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateGuidePosition()
                videoButton?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun showGuide() {
        // The shared-preferences flag is set by hideGuide, so the guide appears at most until it
        // is first dismissed.
        if (SharedPreferencesUtil.isCommunityVideoGuideMoveHaveShow()) {
            return
        }
        guideView?.visibility = View.VISIBLE
        guideView?.setOnClickListener {
            hideGuide()
        }
        guideHandler = Handler(Looper.getMainLooper())
        // Auto-hides after 5000 ms. hideGuide may also run from a tap or from opening video;
        // repeating it only rewrites the flag and the visibility.
        guideHandler?.postDelayed( {
            hideGuide()
        }, 5000)
    }

    private fun hideGuide() {
        // The flag is written before hiding, so later launches skip the guide even when it was
        // closed by the timer.
        SharedPreferencesUtil.markCommunityVideoGuideShown()
        guideView?.visibility = View.GONE
    }

    // Centres the guide image horizontally over the video tab.
    private fun updateGuidePosition() {
        val layoutParams = guideView?.layoutParams as RelativeLayout.LayoutParams
        LogUtil.debugWithTag(logTag, "left  = ${layoutParams.leftMargin}")
        // If videoButton is null, dp fallbacks are used. At density 1 that gives 187 + 32/2 - 92/2
        // = 187 + 16 - 46 = 157 px.
        layoutParams.leftMargin = (videoButton?.left ?: ScreenUtils.dpToPx(187f)) +
                (videoButton?.width ?: ScreenUtils.dpToPx(32f)) / 2 - ScreenUtils.dpToPx(92f) / 2
        guideView?.layoutParams = layoutParams
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.publish_bottom_atlas -> {
                onAtlasButtonClick()
            }
            R.id.publish_bottom_video -> {
                onVideoButtonClick()
            }
            R.id.publish_bottom_guide -> {
                hideGuide()
            }
        }
    }

    private fun onAtlasButtonClick() {
        showAtlasView()
    }

    private fun onVideoButtonClick() {
        // Video opens at once only when all three permissions are already held. Otherwise a prompt
        // has been raised and onRequestPermissionsResult decides later.
        val permisionResult = checkRecordPermissions()
        if (permisionResult) {
            showVideoRecord()
        }
    }

    /**
     * Checks camera, then audio, then storage, and requests only the first one missing, so each
     * call raises at most one system prompt. Returns true only when none is missing.
     */
    private fun checkRecordPermissions(): Boolean {
        var hasPermission = true
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), cameraRequestCode);
        } else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
            hasPermission = false
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO),audioRequestCode)
        }else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
            hasPermission = false
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),storageRequestCode)
        }
        return hasPermission;
    }

    /**
     * Builds the dialog with its two buttons. The positive one dismisses it and opens the system
     * app-details settings screen through startActivityForResult; that result reaches
     * onActivityResult, which forwards it to currentView.
     */
    private fun showPermissionDialog(activity: Activity, permissionString: String) {
        val dialog = MyAlertDialog(activity)
        dialog.setTitleText("权限申请")
        dialog.setMessageText(permissionString)
        dialog.setPositiveButton("开启权限", View.OnClickListener {
            dialog.dismissDialog()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Uses a literal package string rather than the runtime packageName.
            val uri = Uri.fromParts("package", "com.qq.ac.android", null)
            intent.data = uri
            activity.startActivityForResult(intent, 16061)
        })
        dialog.setNegativeButton("取消", View.OnClickListener {
            dialog.dismissDialog()
        })

    }

    /**
     * Opening video also calls hideGuide, which marks the guide as shown.
     */
    private fun showVideoRecord() {
        showVideoView()
        hideGuide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the current record view gets the result.
        currentView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The current view sees every result first. For the camera code: if camera is still
        // missing, the next missing audio or storage permission is requested, and the dialog
        // appears only when both are held. If camera was granted, the chain goes on to audio and
        // then storage, and video opens once all are present. Example: camera granted but audio
        // missing, so code 121 is requested and its answer lands in the audio branch.
        currentView?.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == cameraRequestCode){
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO),audioRequestCode)
                }else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),storageRequestCode)
                }else {
                    val need_permission = resources.getString(R.string.permission_video)
                    showPermissionDialog(this, need_permission)
                }
            } else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO),audioRequestCode)
            }else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),storageRequestCode)
            }else{
                showVideoRecord()
            }
        }else if(requestCode == audioRequestCode){
            // Same pattern for audio, with storage as the only remaining link.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),storageRequestCode)
                }else {
                    val need_permission = resources.getString(R.string.permission_video)
                    showPermissionDialog(this, need_permission)
                }
            }else if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),storageRequestCode)
            }else{
                showVideoRecord()
            }
        }else if(requestCode == storageRequestCode){
            // The storage answer is the end of the chain, so it rechecks all three and falls back
            // to the settings dialog if any is still missing.
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                // Called before video opens; its return value is not used.
                PathManager.getVideoTempDir();
                showVideoRecord()
            }else{
                val need_permission = resources.getString(R.string.permission_video)
                showPermissionDialog(this, need_permission)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Only the visible view is resumed or paused; the hidden one gets neither call.
        currentView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        currentView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        guideHandler?.removeCallbacksAndMessages(null)
        // Both views are destroyed regardless of which is current, since either may have been
        // created; a view never shown is null and skipped.
        videoView?.onDestroy()
        atlasView?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A view is created and launched with the activity, its intent and rootView only once; later
     * calls just toggle visibility.
     */
    private fun showVideoView() {
        if (videoView == null) {
            videoView = VideoRecordView()
            videoView?.setBottomTabListener(bottomTabListener)
            rootView?.let {
                videoView?.handleLaunch(
                    this,
                    intent,
                    it
                )
            }
        }
        atlasView?.setVisibility(View.GONE)
        videoView?.setVisibility(View.VISIBLE)
        currentView = videoView
        // The shown tab's button gets text type 7 and the other gets 4; showAtlasView applies the
        // reverse.
        atlasButton?.setTextType(4)
        videoButton?.setTextType(7)
    }

    private fun showAtlasView() {
        if (atlasView == null) {
            atlasView = AtlasRecordView()
            rootView?.let {
                atlasView?.handleLaunch(
                    this,
                    intent,
                    it
                )
            }
        }
        atlasView?.setVisibility(View.VISIBLE)
        videoView?.setVisibility(View.GONE)
        currentView = atlasView
        atlasButton?.setTextType(7)
        videoButton?.setTextType(4)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the current view consumes the key, super is skipped, so default handling such as
        // back finishing the activity does not run.
        return if (currentView?.onKeyDown(keyCode, event) == true) {
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Runs on the main thread, where setResult and finish are called. notifyFollowers selects the
     * waiting-to-upload extra, carrying silent. Otherwise, when syncToWeibo is false, it adds the
     * success extra from shareToFriends and the topic-id extra from topicTitle. A null event or
     * any other case returns RESULT_OK with no extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoEditEvent(publishEvent: TopicPublishEvent?) {
        val intent = Intent()
        if (publishEvent != null && publishEvent.notifyFollowers) {
            intent.putExtra(
                "STR_MSG_VIDEO_IS_WAITING_TO_UPLOAD",
                publishEvent.silent
            )
        } else if (publishEvent != null && !publishEvent.syncToWeibo) {
            intent.putExtra(
                "STR_MSG_ADD_TOPIC_SUCCESS",
                publishEvent.shareToFriends
            )
            intent.putExtra(
                "STR_MSG_TOPIC_ID",
                publishEvent.topicTitle
            )
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Implemented only by bottomTabListener here; the video view gets it through
     * setBottomTabListener.
     */
    interface BottomTabListener {
        fun onVisibilityChanged(visible: Boolean)
    }

}
