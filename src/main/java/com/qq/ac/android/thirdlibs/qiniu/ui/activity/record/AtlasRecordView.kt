/*
 * Drives the image-atlas tab of the record screen: it inflates a stubbed layout, plays a Lottie
 * animation and opens the album when the select button is tapped. handleLaunch must run first,
 * because it sets the activity that every other method uses and binds the click listeners. A
 * select tap opens the album at once if storage write permission is held. Otherwise it requests
 * the permission, and onRequestPermissionsResult later opens the album or shows a settings dialog.
 * Album results go into albumSelectHelper, onResume copies its selection into selectedImages, and
 * onDestroy clears the helper.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity.record

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.album.AlbumSelectHelper
import com.qq.ac.android.bean.ImageMediaEntity
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoRecordActivity
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.view.MyAlertDialog

class AtlasRecordView : RecordBaseView, View.OnClickListener {
    /**
     * Sent as both scene and module in the click report.
     */
    private val mediaType = "pic"
    /**
     * Assigned only in handleLaunch; any method touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Matched in onRequestPermissionsResult to recognise this view's storage request.
     */
    private val permissionRequestCode = 123
    /**
     * Null until the first initViews; it stays non-null afterwards, so setVisibility does nothing
     * before launch.
     */
    private var stubView: View? = null
    private var closeButton: View? = null
    private var selectButton: View? =null
    private var animationView: LottieAnimationView? = null
    /**
     * Snapshot of the helper's selection, rebuilt on every onResume.
     */
    private val selectedImages = arrayListOf<ImageMediaEntity>()

    private val albumSelectHelper: AlbumSelectHelper = AlbumSelectHelper()


    /**
     * Returns true only when already granted; otherwise the request is asynchronous, and the
     * follow-up happens in onRequestPermissionsResult.
     */
    private fun checkStoragePermission(): Boolean {
        // 检查WRITE_EXTERNAL_STORAGE权限
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
            return false
        }
        return true
    }

    private fun initViews(view: View) {
        // A ViewStub removes itself once inflated, so this guard keeps a second launch from
        // looking it up again and getting null.
        if (stubView == null) {
            stubView = view.findViewById<ViewStub>(R.id.view_stub_atlas)?.inflate()
            val notchView = stubView?.findViewById<View>(R.id.notch_height) as View
            // 刘海屏时加上刘海高度的 top margin
            if (BarUtils.isNotchScreen(mActivity)) {
                // Assumes the notch view's parent is a RelativeLayout; a different parent would
                // throw ClassCastException.
                val params = notchView.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = BarUtils.getNotchHeight(mActivity)
                notchView.layoutParams = params
            }
        }
    }

    private fun refreshSelectedImages() {
        // Clearing before addAll keeps repeated resumes from duplicating entries.
        selectedImages.clear()
        selectedImages.addAll(albumSelectHelper.getSelectImageList())
    }

    private fun onAtlasSelect() {
        if (checkStoragePermission()) {
            openAlbum()
        }
        (mActivity as? IReport)?.let {
            ReportBean().apply {
                withReporter(it)
                withScene(mediaType)
                withModule(mediaType)
                BeaconReportUtil.reportOnPageClick(this)
            }
        }
    }
    private fun closeActivity() {
        mActivity.finish()
    }
    private fun setupViews() {
        closeButton = stubView?.findViewById(R.id.publish_header_close)
        selectButton = stubView?.findViewById(R.id.atlas_select)
        animationView = stubView?.findViewById(R.id.video_publish_img)
        // Set before playAnimation so Lottie can resolve the image assets the animation
        // references.
        animationView?.setImageAssetsFolder("lottie/atlas/images/")
        animationView?.playAnimation()
        closeButton?.setOnClickListener(this)
        selectButton?.setOnClickListener(this)
    }
    fun openAlbum() {
        UIHelper.openAtlasAlbum(mActivity)
    }

    /**
     * The positive button dismisses the dialog and opens the system app-details settings page; the
     * negative button only dismisses it.
     */
    private fun showPermissionDialog(mActivity: Activity, message: String) {
        val dialog = MyAlertDialog(mActivity)
        dialog.setTitleText("权限申请")
        dialog.setMessageText(message)
        dialog.setPositiveButton("开启权限") {
            dialog.dismissDialog()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", "com.qq.ac.android", null)
            mActivity.startActivityForResult(intent, 16061)
        }
        dialog.setNegativeButton("取消") {
            dialog.dismissDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 with RESULT_OK is forwarded; cancelled results, other codes and
        // null data are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data?.let { albumSelectHelper.obtainResult(it) }
        }
    }

    override fun handleLaunch(activity: Activity, intent: Intent?, rootView: View) {
        // The order matters: initViews needs mActivity for the notch check, and setupViews looks
        // up children of the stubView that initViews inflates.
        mActivity = activity
        initViews(rootView)
        setupViews()
    }

    override fun setVisibility(visibility: Int) {
        stubView?.visibility = visibility
    }

    override fun setBottomTabListener(listener: VideoRecordActivity.BottomTabListener) {

    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through and does nothing.
        when (v?.id) {
            R.id.publish_header_close -> closeActivity()
            R.id.atlas_select -> onAtlasSelect()
        }
    }

    override fun onDestroy() {
        albumSelectHelper.clearImage()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves every key event unconsumed.
        return false
    }

    override fun onPause() {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // 检查权限是否已授予
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                PathManager.getVideoTempDir()
                openAlbum()
            } else {
                // 权限被拒绝，提示用户前往设置开启
                showPermissionDialog(mActivity,mActivity.resources.getString(R.string.permission_storage))
            }
        }
    }

    override fun onResume() {
        refreshSelectedImages()
    }
}
