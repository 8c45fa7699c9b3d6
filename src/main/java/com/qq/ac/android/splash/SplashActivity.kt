/*
 * Runs the splash screen. On each resume it either shows a protocol consent dialog or runs
 * initAppFlow, which checks the phone-state permission once, adds SplashFragment and preloads the
 * home page. Consent from either dialog stores the flag, initialises reporting and Weex, then
 * enters the same flow; refusing in both dialogs kills the process. continueAfterPermission runs
 * app init and an optional gender guide, and sets the flowStarted flag that gates the fragment.
 * The fragment reports back through SplashListener to open the main or teen screen, and paired
 * resume and pause calls report how long the page was shown.
 */
package com.qq.ac.android.splash

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Choreographer
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.TraceCompat
import androidx.fragment.app.Fragment

import com.qq.ac.android.AppInit
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.clipboard.ClipboardUtil
import com.qq.ac.android.core.appconfig.AppConfig
import com.qq.ac.android.databinding.ActivitySplashBinding
import com.qq.ac.android.homepage.viewmodel.HomePageViewModel
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.NetProxyManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.monitor.cms.LaunchTimeMonitor
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ComicBeaconConfig
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.util.PageIdUtil
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TraceUtil
import com.qq.ac.android.utils.test.ConsumeTimeLog
import com.qq.ac.android.view.activity.MainActivity
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.guide.GuideSexActivity
import com.qq.ac.android.weex.WeexInitManager

import kotlin.math.abs

class SplashActivity : AppCompatActivity(), IReport, SplashFragment.SplashListener {
    private lateinit var activitySplashBinding: ActivitySplashBinding
    private var refer = ""
    private var contextId: String? = ""

    /**
     * These flags keep repeated initAppFlow calls from redoing work. permissionChecked runs the
     * check once, flowStarted gates adding the fragment, homePageLoaded blocks a second preload,
     * and fragmentAdded blocks a second fragment and also swallows back presses.
     */
    private var permissionChecked = false
    private var flowStarted = false
    private var homePageLoaded = false
    private var fragmentAdded = false
    private var confirmDialog: CommonDialog? = null
    private var doubleConfirmDialog: CommonDialog? = null
    /**
     * lastClickTime is shared by both protocol links for a single 2000 ms debounce. lastReportTime
     * marks the start of the stay period that is reported on pause.
     */
    private var lastClickTime = 0L
    private var lastReportTime = 0L
    var mViewNight: View? = null
    /**
     * 36 hours in milliseconds: 36 * 3,600,000 = 129,600,000, which fits in an Int. It is the
     * minimum gap between two phone-state permission requests.
     */
    private val interval = 36 * 60 * 60 * 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or option
        LaunchTimeMonitor.INSTANCE.startEvent("splash_create_time")

        ThemeManager.checkIsNightForSplash(this)
        super.onCreate(savedInstanceState)
        // If the protocol was agreed in an earlier run, home page data is preloaded here and
        // homePageLoaded stops initAppFlow from repeating it; otherwise the preload waits for
        // consent.
        if (SharedPreferencesUtil.getProtocolDialogFlag()) {
            HomePageViewModel.companion.preload(this)
            homePageLoaded = true
        }
        ActivitiesManager.pushActivity(this)
        activitySplashBinding = ActivitySplashBinding.inflate(LayoutInflater.from(this))
        setContentView(activitySplashBinding.root)
        try {
            val intent = intent
            //如果intent包含FLAG_ACTIVITY_BROUGHT_TO_FRONT,当存在已启动的SplashActivity，直接结束新的SplashActivity
            //FLAG_ACTIVITY_BROUGHT_TO_FRONT的作用：查找栈中有没有这个activity的存在，有就会把它调到栈顶
            val flags = intent.flags
            if (flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                // The early return skips the net proxy and report setup for the duplicate
                // instance. Any exception while reading the intent is swallowed and startup
                // continues.
                finish()
                return
            }

        } catch (e: Exception) {
        }
        initNetProxy()
        setRefer()
    }

    private fun initNetProxy() {
        try {
            NetProxyManager.apply {
                // The float view is shown only for envType 0 or 1, and any exception from the
                // proxy manager is ignored so it cannot stop the splash.
                if (envType == 0 || envType == 1) {
                    showFloatView(ComicApplication.getInstance())
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 检查手机状态权限
     */
    private fun checkPhonePermission() {
        val lastRequestTime: Long = SharedPreferencesUtil.getLastRequestPhonePermission()
        // A request is made only on API 23 to 28 and only when the stored request time is more
        // than interval away in either direction. For example, a request 10 hours ago gives
        // 36,000,000 ms, which is below 129,600,000, so the flow continues without asking.
        if (Build.VERSION.SDK_INT in 23..28 && (abs(lastRequestTime - System.currentTimeMillis()) > interval)) {
            val hasPermission = ContextCompat.checkSelfPermission(
                this@SplashActivity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                // The flow resumes in onRequestPermissionsResult. Because flowStarted is still
                // false at this point, the fragment is added by a later initAppFlow call, such as
                // the next onResume.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    124
                )
                // The timestamp is written when the request is made, so a denial also waits the
                // full interval before asking again.
                SharedPreferencesUtil.setLastRequestPhonePermission(System.currentTimeMillis())
            } else {
                continueAfterPermission()
            }
        } else {
            continueAfterPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // The flow continues whatever the outcome; permissions and grantResults are not read.
            124 -> {
                continueAfterPermission()
            }
            else -> {
            }
        }
    }

    /**
     * 权限检测完成后的流程：初始化并启动SplashManager，需要时跳转引导页
     */
    private fun continueAfterPermission() {
        // This is set first so that initAppFlow can add the fragment, including when this method
        // runs synchronously inside initAppFlow's own checkPhonePermission call.
        flowStarted = true
        initApp()

        val needShowSex = AppConfig.consumeFlag()
        val context: Application = ComicApplication.getInstance()
        // Either condition opens the guide, which finishes this activity. The clipboard is parsed
        // and reported only on this path.
        if (GuideSexActivity.companion.shouldShowGuide(context) || needShowSex) {
            openGuideSex()
            ClipboardUtil.instance.parseAndReport()
        }
    }

    /**
     * 应用初始化流程
     */
    private fun initAppFlow() {
        // checkPhonePermission may call continueAfterPermission at once, which sets flowStarted
        // before the check below; if a permission request is shown instead, flowStarted stays
        // false for now.
        if (!permissionChecked) {
            checkPhonePermission()
            permissionChecked = true
        }
        if (flowStarted) {
            addSplashFragment()
        }
        if (!homePageLoaded) {
            HomePageViewModel.companion.preload(this)
            homePageLoaded = true
        }
        ThemeManager.checkIsNightForSplash(this)
    }

    /**
     * 添加SplashFragment显示开屏内容
     */
    private fun addSplashFragment() {
        // Teen mode takes precedence: the teen screen opens and no splash fragment is added.
        if (TeenManager.isTeenModeEnabled()) {
            openTeenMode()
            return
        }
        if (!fragmentAdded) {
            // A fragment restored with the saved state is kept rather than joined by a second one.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) SplashFragment().let {
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, it)
                    .commitNowAllowingStateLoss()
            }
            fragmentAdded = true
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // This runs for both new and restored fragments, so a SplashFragment recreated by the
        // fragment manager still gets this activity as its listener.
        if (fragment is SplashFragment) {
            fragment.setSplashListener(this)
        }
    }

    override fun onSplashFinished() {
        navigateNext()
    }

    override fun onJumpClicked() {
        // Skipping only finishes this activity; it does not open another screen.
        finish()
    }

    /**
     * Splash完毕后的导航
     */
    private fun navigateNext() {
        // Teen mode is checked again when the splash ends, not only when the fragment was added.
        if (TeenManager.isTeenModeEnabled()) {
            openTeenMode()
        } else {
            openMain()
        }
    }

    /**
     * 跳转到性别引导页
     */
    private fun openGuideSex() {
        // The isFinishing guard stops a second navigation from starting another screen once finish
        // has already been called.
        if (!isFinishing) {
            val intent = Intent()
            intent.setClass(this, GuideSexActivity::class.java)
            // REORDER_TO_FRONT moves an existing instance in the task to the front instead of
            // creating another one.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            finish()
        }
    }

    /**
     * 跳转到主页
     */
    private fun openMain() {
        if (!isFinishing) {
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            ConsumeTimeLog.log()
            finish()
        }
    }

    /**
     * 跳转到青少年模式
     */
    private fun openTeenMode() {
        if (!isFinishing) {
            UIHelper.openTeenMain(this)
            finish()
        }
    }

    /**
     * 初始化应用并启动SplashManager
     */
    private fun initApp() {
        // markReady is called only when AppInit.initApp returns true, while upgradeOldData runs in
        // either case.
        if (AppInit.initApp(ComicApplication.getInstance())) {
            LaunchTimeMonitor.INSTANCE.markReady()
        }
        SplashManager.upgradeOldData()
    }

    /**
     * 同意协议并进入APP
     */
    private fun onAgreed() {
        // The flag is saved first so that later onResume calls take the initAppFlow branch instead
        // of showing the dialog again.
        SharedPreferencesUtil.setProtocolDialogFlag(true)
        LogUtil.debugWithTag("SplashActivity", "confirm dialog initBeanCon")
        ComicBeaconConfig.initBeaconIfNeeded(this@SplashActivity)
        val sectionName = "WeexInitManager"
        // startTimeMills is read only inside the second enabled check, where the elapsed
        // milliseconds are logged and the trace section is closed.
        var startTimeMills = 0L
        if (TraceUtil.isEnabled()) {
            TraceCompat.beginSection(sectionName)
            startTimeMills = System.currentTimeMillis()
        }
        WeexInitManager.initWeex()
        if (TraceUtil.isEnabled()) {
            val time = " time " + (System.currentTimeMillis() - startTimeMills) + " ms"
            LogUtil.debugWithTag("TraceUtil", "$sectionName$time")
            TraceCompat.endSection()
        }
        // The flow is entered directly rather than waiting for the next onResume.
        initAppFlow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Once the fragment is added, back presses are consumed and the splash cannot be left with
        // the back key; before that, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentAdded) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        ActivitiesManager.removeActivity(this)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.view_null)
        super.onDestroy()
        mViewNight?.let {
            // The parent check ensures only a view still attached to the window is removed.
            if (it.parent != null) {
                window.windowManager.removeViewImmediate(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog is shown only when an introduction is present and the protocol has not been
        // agreed. Returning early while either dialog is showing stops a resume from stacking
        // another dialog.
        if (SharedPreferencesUtil.isIntroductionPresent() && !SharedPreferencesUtil.getProtocolDialogFlag()) {
            if (confirmDialog != null && confirmDialog!!.isShowing) {
                return
            }
            if (doubleConfirmDialog != null && doubleConfirmDialog!!.isShowing) {
                return
            }
            showConfirmDialog()
        } else {
            initAppFlow()
        }
        // lastReportTime is reset on every resume, pairing with the report sent in onPause.
        setReportOnResumeMsg()
        // 一帧结束
        Choreographer.getInstance().postFrameCallback {
            // The inner callback runs one frame after the outer one, so first_frame_time, which is
            // started below, ends only after a frame has been produced.
            Choreographer.getInstance().postFrameCallback {
                LaunchTimeMonitor.INSTANCE.endEvent("first_frame_time")
                LaunchTimeMonitor.INSTANCE.tryReport()
            }
        }
        LaunchTimeMonitor.INSTANCE.endEvent("splash_create_time")
        LaunchTimeMonitor.INSTANCE.endEvent("launch_time")
        // 一帧开始
        LaunchTimeMonitor.INSTANCE.startEvent("first_frame_time")
    }

    override fun onPause() {
        super.onPause()
        setReportOnPauseMsg()
    }

    /**
     * 显示隐私协议确认弹窗
     */
    private fun showConfirmDialog() {
        val spannedStr = resources.getString(R.string.splash_protocol)
        // Each bracketed title is 8 characters including its brackets, hence end = start + 8.
        val start1 = spannedStr.indexOf("《隐私保护声明》")
        val end1 = start1 + 8
        val start2 = spannedStr.indexOf("《用户使用协议》")
        val end2 = start2 + 8
        val ssb = SpannableStringBuilder(spannedStr)
        val colorSpan1 = ForegroundColorSpan(resources.getColor(R.color.product_color_default))
        val colorSpan2 = ForegroundColorSpan(resources.getColor(R.color.product_color_default))
        ssb.setSpan(colorSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(colorSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUserAgreement()
            }

            // Leaving updateDrawState empty drops the default link colour and underline, so only
            // the ForegroundColorSpan colour shows.
            override fun updateDrawState(ds: TextPaint) {
            }
        }
        val clickSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {}
        }
        // clickSpan1, which opens the user agreement, covers the agreement title, and clickSpan2,
        // which opens the privacy page, covers the privacy title.
        ssb.setSpan(clickSpan1, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(clickSpan2, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        confirmDialog = DialogHelper.createCommonDialog(
            this, "欢迎使用示例漫画", ssb, 2,
            "同意", object : CommonDialog.OnPositiveBtnClickListener {
                override fun onClick() {
                    onAgreed()
                }

            },
            "不同意", object : CommonDialog.OnNegativeBtnClickListener {
                override fun onClick() {
                    // Declining opens a second dialog rather than exiting.
                    showDoubleConfirmDialog()
                }
            }
        )
        confirmDialog?.descView?.gravity = Gravity.LEFT
        // The touch listener lets the spans in the description receive clicks.
        confirmDialog?.descView?.setOnTouchListener(ConfirmDialogTouchListener)
        confirmDialog?.show()
    }

    private fun showDoubleConfirmDialog() {
        doubleConfirmDialog = DialogHelper.createCommonDialog(
            this@SplashActivity,
            "不同意将无法使用我们的\n产品和服务，并会退出APP", "", 0,
            "同意并使用", object : CommonDialog.OnPositiveBtnClickListener {
                override fun onClick() {
                    onAgreed()
                }

            },
            "不同意并退出", object : CommonDialog.OnNegativeBtnClickListener {
                override fun onClick() {
                    // Declining a second time kills this app's own process.
                    Process.killProcess(Process.myPid())
                }
            }
        )
        doubleConfirmDialog?.titleView?.setTypeface(null, Typeface.NORMAL)
        doubleConfirmDialog?.show()
    }

    private fun openPrivacyPolicy() {
        val current = System.currentTimeMillis()
        // The two links share lastClickTime: a click at 0 ms opens a page, a click on the other
        // link at 1500 ms is ignored, and one at 2100 ms opens.
        if (current - lastClickTime > 2000) {
            UIHelper.openPrivacyPage(this@SplashActivity)
            lastClickTime = System.currentTimeMillis()
        }
    }

    private fun openUserAgreement() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > 2000) {
            UIHelper.openUserAgreement(this@SplashActivity)
            lastClickTime = System.currentTimeMillis()
        }
    }

    // 设置上报来源
    fun setRefer() {
        PageIdUtil.INSTANCE.setPageId(getReportPageId())
    }

    // 获取上报来源
    override fun getReportPageRefer(): String {
        return refer
    }

    override fun isGdtSplash(): Boolean {
        return false
    }

    override fun setReportOnPauseMsg() {
        // The reported duration is the time since the last resume; for example, a resume at 10,000
        // and a pause at 13,500 give 3,500 ms.
        BeaconReportUtil.reportOnPage(
            getReportPageId(), refer, contextId,
            System.currentTimeMillis() - lastReportTime
        )
    }

    fun setReportOnResumeMsg() {
        lastReportTime = System.currentTimeMillis()
    }

    override fun removeFloatingLayout() {
        IReport.DefaultImpls.removeFloatingLayout(this)
    }

    override fun checkIsNeedReport(vararg values: String): Boolean {
        return false
    }

    override fun addAlreadyReportId(vararg values: String) {
    }

    override fun getReportPageId(): String {
        return "SplashPage"
    }

    override fun setFloatingLayer(floatingLayer: IReport) {
        IReport.DefaultImpls.setFloatingLayer(this, floatingLayer)
    }

    override fun getFromId(modId: String?): String {
        // Gives "SplashPage_default" for a null or empty modId, otherwise "SplashPage_" followed
        // by the modId.
        return getReportPageId() + "_" + if (TextUtils.isEmpty(modId)) "default" else modId
    }

    override fun getUrlParams(): String {
        // Gives "refer=SplashPage", with "&context_id=..." appended only when the context id is
        // non-empty.
        var urlParams = "refer=${getReportPageId()}"
        if (!TextUtils.isEmpty(getReportContextId())) {
            urlParams += "&context_id=${getReportContextId()}"
        }
        return urlParams
    }

    override fun getReportContextId(): String? {
        return contextId
    }

    override fun setReportContextId(contextId: String?) {
        this.contextId = contextId
    }

    override fun getUrlParams(modId: String): String {
        // Appends "&mod_id=" plus modId when modId is non-empty; otherwise the base parameters are
        // returned unchanged.
        return getUrlParams() + if (TextUtils.isEmpty(modId)) "" else "&mod_id=$modId"
    }

    companion object {

    }
}
