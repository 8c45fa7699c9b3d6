/*
 * Sets up crash and ANR reporting through the feedback SDK's CrashReport and ANRReport classes.
 * initBugly runs initBuglyReport only while the initialized flag is false. The setup registers a
 * crash listener, a no-op upload listener, the app channel and a user id, then starts the ANR
 * monitor. The crash listener adds the crash details, LoginManager.getFakedUin() and the top
 * activity's class name to each report. setCrashUserId can be called again later to refresh the
 * user id, and reportException forwards caught throwables together with the current thread.
 */
package com.qq.ac.android.library.manager.memory

import com.qq.ac.android.ComicApplication
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.DeviceManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.StringUtil
import com.tencent.feedback.anr.ANRReport
import com.tencent.feedback.eup.CrashHandleListener
import com.tencent.feedback.eup.CrashReport
import com.tencent.feedback.eup.CrashStrategyBean
import com.tencent.feedback.upload.UploadHandleListener

object CrashReportManager {
    /**
     * Gives Java callers a static field that points at this object.
     */
    @JvmField val instance: CrashReportManager = this
    /**
     * Set to true by initBugly after initBuglyReport returns; initBuglyReport itself never checks
     * it.
     */
    var initialized: Boolean = false
    var TAG: String = "CrashReportManager"

    fun initBuglyReport() {
        val crashHandleListener = object : CrashHandleListener {
            override fun getCrashExtraData(
                isNativeCrashed: Boolean,
                crashType: String?,
                crashAddress: String?,
                crashStack: String?,
                nativeSicode: Int,
                crashTime: Long
            ): ByteArray? {
                // Same text as getCrashExtraMessage with a different prefix, encoded as UTF-8
                // bytes; page prints as "null" when no top activity exists, because the safe calls
                // yield null.
                return "CrashExtraData->isNativeCrashed:$isNativeCrashed crashType:$crashType crashAddress:$crashAddress crashStack:$crashStack native_SICODE:$nativeSicode crashTime:$crashTime uin:${LoginManager.getFakedUin()} page:${ActivitiesManager.getTopActivity()?.javaClass?.simpleName}".toByteArray()
            }

            override fun getCrashExtraMessage(
                isNativeCrashed: Boolean,
                crashType: String?,
                crashAddress: String?,
                crashStack: String?,
                nativeSicode: Int,
                crashTime: Long
            ): String? {
                return "CrashExtraMessage->isNativeCrashed:$isNativeCrashed crashType:$crashType crashAddress:$crashAddress crashStack:$crashStack native_SICODE:$nativeSicode crashTime:$crashTime uin:${LoginManager.getFakedUin()} page:${ActivitiesManager.getTopActivity()?.javaClass?.simpleName}"
            }

            // This callback and onCrashSaving both return true unconditionally, whatever crash is
            // passed in.
            override fun onCrashHandleEnd(isNativeCrashed: Boolean): Boolean {
                return true
            }

            override fun onCrashHandleStart(isNativeCrashed: Boolean) {
            }

            override fun onCrashSaving(
                isNativeCrashed: Boolean,
                crashType: String?,
                crashAddress: String?,
                crashStack: String?,
                nativeSicode: Int,
                crashTime: Long,
                extra1: String?,
                extra2: String?,
                extra3: String?,
                extra4: String?
            ): Boolean {
                return true
            }
        }
        val uploadHandlerListener = object : UploadHandleListener {
            override fun onUploadEnd(
                requestKey: Int,
                responseKey: Int,
                sent: Long,
                received: Long,
                result: Boolean,
                failReason: String?
            ) {
            }

            override fun onUploadStart(requestKey: Int) {
            }
        }
        val strategy = CrashStrategyBean()
        // Uses a CrashStrategyBean with default settings; the channel and user id are set only
        // after this call.
        CrashReport.initCrashReport(
            ComicApplication.getInstance(),
            crashHandleListener,
            uploadHandlerListener,
            true,
            strategy
        )
        CrashReport.setAppChannel(ComicApplication.getInstance(), DeviceManager.getInstance().channel)
        // Reads the login state at setup time, so setCrashUserId must be called again after a
        // login change for reports to carry the new id.
        setCrashUserId()
        ANRReport.startANRMonitor(ComicApplication.getInstance())
    }

    fun initBugly() {
        if (!initialized) {
            initBuglyReport()
            LogUtil.debugWithTag(TAG, "Bugly init")
            initialized = true
        } else {
            LogUtil.debugWithTag(TAG, "Bugly hava init")
        }
    }

    fun reportException(exception: Throwable, msg: String){
        // The current thread is passed as the thread that threw, even when the throwable came from
        // another thread.
        CrashReport.handleCatchException(Thread.currentThread(), exception, msg, null)
    }

    fun setCrashUserId(){
        // A uin of "123" and a storedConfig of "abc" give "123_abc"; an empty or null uin gives
        // just storedConfig.
        var userId = if (StringUtil.isEmptyOrNullString(LoginManager.getFakedUin())) {
            BeaconUtil.storedConfig
        } else {
            LoginManager.getFakedUin() + "_" + BeaconUtil.storedConfig
        }
        CrashReport.setUserId(ComicApplication.getInstance(), userId)
        LogUtil.debugWithTag("CrashReportManager", "setCrashUserId userId = $userId")
    }
}
