/*
 * Shows an app-update prompt and, when the user confirms, either installs an APK already on disk
 * or hands the download to UIHelper. Construction runs init, which stores the activity, builds the
 * layout, binds the click handlers and picks one of two button layouts from canUpdate and
 * allowDirectDownload. Every click lands in onClick. The update and free-download buttons both go
 * through handleUpdate, which closes the dialog when it finishes. Exposure and click events go to
 * BeaconReportUtil with the host activity cast to IReport as the reporter.
 */
package com.qq.ac.android.view.fragment.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.VersionUpdateManager
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeTextView

import java.io.File

class VersionUpdateDialog(
    activity: Activity,
    private val title: String?,
    private val content: String?,
    private val downloadUrl: String?,
    private val apkName: String?,
    private val versionCode: Int,
    private val md5: String?,
    private val apkPath: String?,
    private val canUpdate: Boolean,
    private val allowDirectDownload: Boolean
) : BaseDialog(activity), View.OnClickListener {

    /**
     * Nullable copy of the constructor activity, used only by installApk to start the install
     * intent.
     */
    private val hostActivity: Activity? = activity

    private var titleView: ThemeTextView? = null
    private var contentView2: TextView? = null
    private var closeButton: ImageView? = null
    private var headerImage: ImageView? = null
    private var updateButton: ThemeButton2? = null
    private var freeDownloadLayout: ViewGroup? = null
    private var freeDownloadButton: ThemeButton2? = null
    private var freeCancelButton: ThemeButton2? = null

    /**
     * Recomputed on every read by passing apkPath and md5 to VersionUpdateManager rather than
     * cached. A file that finishes downloading after the dialog was built is therefore seen when
     * the user taps.
     */
    private val isApkDownloaded: Boolean
        get() = VersionUpdateManager.getInstance().isApkValid(this.apkPath, this.md5)

    init {
        // Must be assigned before initViews, because inflation and every getText call in
        // refreshViews read activity.
        this.activity = activity
        initViews()
    }

    private fun initViews() {
        // contentView is set before initDialog() and before the findViewById calls below, which
        // all read it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_version_update, null)
        initDialog()
        updateButton = contentView.findViewById(R.id.update_button)
        titleView = contentView.findViewById(R.id.title)
        headerImage = contentView.findViewById(R.id.header_img)
        contentView2 = contentView.findViewById(R.id.update_content)
        closeButton = contentView.findViewById(R.id.update_close_btn)
        freeDownloadLayout = contentView.findViewById(R.id.update_free_download_layout)
        freeDownloadButton = contentView.findViewById(R.id.update_free_download)
        freeCancelButton = contentView.findViewById(R.id.update_free_cancel)
        updateButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        freeCancelButton?.setOnClickListener(this)
        freeDownloadButton?.setOnClickListener(this)
        // A null or empty title keeps whatever title text the layout already has.
        if (!TextUtils.isEmpty(this.title)) {
            titleView?.text = this.title
        }

        // Content is assigned even when null.
        contentView2?.text = this.content
        refreshViews()
        // Outside touches and cancel are both switched off, so the buttons handled in onClick are
        // the intended ways out of the dialog.
        setCanceledOnTouchOutsideFlag(false)
        setCancelableFlag(false)
        showContent(effectType)
    }

    /**
     * Layout choice: only canUpdate=true with allowDirectDownload=true shows the free-download
     * pair and hides the single update button. For example, canUpdate=false with
     * allowDirectDownload=true still shows the single button, with the gray text and the gray
     * header image.
     */
    private fun refreshViews() {
        if (canUpdate && allowDirectDownload) {
            freeDownloadLayout?.visibility = View.VISIBLE
            updateButton?.visibility = View.GONE
        } else {
            freeDownloadLayout?.visibility = View.GONE
            updateButton?.visibility = View.VISIBLE
        }
        freeDownloadButton?.text = activity.getText(R.string.version_free_download_update_text)
        if (canUpdate) {
            updateButton?.text = activity.getText(R.string.version_update_text)
            headerImage?.setImageResource(R.drawable.version_update_default)
        } else {
            updateButton?.text = activity.getText(R.string.version_gray_update_text)
            headerImage?.setImageResource(R.drawable.version_update_gray)
        }
        // Sends the upgrade_guide exposure report each time the views are refreshed; here that
        // happens once, from initViews.
        reportUpgradeGuide()
    }

    fun closeDialog() {
        this.dismiss()
    }

    /**
     * Does nothing if downloadUrl or apkName is null. Otherwise a valid local APK is installed
     * directly. A missing or invalid one is downloaded, with the network check skipped when
     * allowDirectDownload is true.
     */
    private fun handleUpdate() {
        if (downloadUrl != null && apkName != null) {
            if (isApkDownloaded) {
                installApk()
            } else {
                if (!allowDirectDownload) { //非静默下载时做断网检测
                    if (NetWorkManager.getInstance().isNetworkAvailable()) {
                        openWebDownload()
                    } else {
                        // On no network only a toast is shown; no download starts.
                        ToastHelper.showCurrentAlertRes(R.string.net_error)
                    }

                } else {
                    openWebDownload()
                }
            }
        }
        // Runs on every path, including the toast and null-argument cases, so the dialog always
        // closes after an update tap.
        closeDialog()
    }

    /**
     * Forwards this dialog's URL, name, version code and md5 to UIHelper, with the final argument
     * fixed to false.
     */
    fun openWebDownload() {
        UIHelper.startNewVersionDownload(this@VersionUpdateDialog.activity,
                this@VersionUpdateDialog.downloadUrl,
                this@VersionUpdateDialog.apkName,
                this@VersionUpdateDialog.versionCode,
                this@VersionUpdateDialog.md5,
                false)
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. NEW_TASK is set because the intent may
     * be started outside the normal task flow.
     */
    private fun installApk() {
        val file = File(apkPath)
        if (hostActivity != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val contentUri = FileProvider.getUriForFile(ComicApplication.getInstance(), "com.qq.ac.android.fileprovider", file)
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                } catch (e: Exception) { //上报安装异常
                    e.printStackTrace()
                    CrashReportManager.reportException(e, "NewVersionDownLoadService")
                }

            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            hostActivity.startActivity(intent)
        }
    }

    /**
     * Page-module exposure report for scene upgrade_guide. The cast requires the host activity to
     * implement IReport.
     */
    private fun reportUpgradeGuide() {
        val reportBean = ReportBean()
        reportBean.withReporter(activity as IReport)
        reportBean.withScene("upgrade_guide")
        BeaconReportUtil.reportOnPageMod(reportBean)
    }

    /**
     * update_button runs handleUpdate and update_close_btn only dismisses. The two free-download
     * buttons first send a click report (skip_download or click_download) and then dismiss or run
     * handleUpdate. A null view is ignored.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.update_button) {
            handleUpdate()
        } else if (v != null && v.id == R.id.update_close_btn) {
            closeDialog()
        } else if (v != null && v.id == R.id.update_free_cancel) {
            val reportBean = ReportBean()
            reportBean.withReporter(activity as IReport)
            reportBean.withScene("upgrade_guide")
            reportBean.withModule("skip_download")
            BeaconReportUtil.reportOnPageClick(reportBean)
            this@VersionUpdateDialog.dismiss()
        } else if (v != null && v.id == R.id.update_free_download) {
            val reportBean = ReportBean()
            reportBean.withReporter(activity as IReport)
            reportBean.withScene("upgrade_guide")
            reportBean.withModule("click_download")
            BeaconReportUtil.reportOnPageClick(reportBean)
            handleUpdate()
        }
    }
}
