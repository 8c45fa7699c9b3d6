/*
 * Reports selected runtime crashes, then either exits or restarts the app after an uncaught
 * exception. reportCriticalCrash sends a JSON report only for four exception types.
 * handleUncaughtException then matches the top activity's simple class name against
 * PAGES_TO_RESTART. Other pages, or no top activity, save a crash log and kill the process. A
 * listed page instead sends a second report, clears splash data, schedules MainActivity through
 * AlarmManager one second ahead and kills the process.
 */
package com.qq.ac.android.library.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.WindowManager

import com.google.gson.JsonObject
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.library.manager.memory.CrashReportManager
import com.qq.ac.android.splash.SplashManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.activity.MainActivity

import java.sql.Date
import java.text.SimpleDateFormat

object CriticalCrashHandleManager {
    /**
     * Simple class names of activities whose crashes lead to a restart instead of a plain exit;
     * they are matched by exact equality through contains.
     */
    @JvmField
    val PAGES_TO_RESTART = arrayOf("SplashActivity")

    /**
     * 上报关键运行时错误
     * @param thread Thread
     * @param ex Throwable
     */
    fun reportCriticalCrash(thread: Thread, ex: Throwable) {
        val threadName = thread.name
        // Subclasses pass too, since the checks use is: an IllegalStateException subclass is
        // reported, while a NullPointerException returns here with no report.
        if (ex !is IllegalStateException
            && ex !is WindowManager.BadTokenException
            && ex !is ClassCastException
            && ex !is IndexOutOfBoundsException
        ) {
            return // 不是关键错误
        }
        val jsonObject = JsonObject()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        val timeStr = sdf.format(date)
        jsonObject.addProperty("time", timeStr)
        val activity = ActivitiesManager.getTopActivity()
        val page = activity?.javaClass?.simpleName
        jsonObject.addProperty("page", page)
        jsonObject.addProperty("thread", threadName)
        val stringBuilderWriter = Log.getStackTraceString(ex)
        jsonObject.addProperty("trace", stringBuilderWriter)
        // The report's exception message is only the crash's simple class name; time, page, thread
        // and the full stack trace travel in the JSON string.
        CrashReportManager.reportException(Exception(ex.javaClass.simpleName), jsonObject.toString())
    }

    fun handleUncaughtException(thread: Thread, ex: Throwable) {
        try {
            val activity = ActivitiesManager.getTopActivity()
            val page = activity?.javaClass?.simpleName
            reportCriticalCrash(thread, ex)
            // A null page (no top activity) is never contained in the array, so it takes the exit
            // path.
            if (!PAGES_TO_RESTART.contains(page)) {
                LogUtil.saveCrashLog(ex)
                // 关键路径外的崩溃则上报后直接退出
                android.os.Process.killProcess(android.os.Process.myPid())

            } else {
                val threadName = thread.name
                val jsonObject = JsonObject()
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(System.currentTimeMillis())
                val timeStr = sdf.format(date)
                jsonObject.addProperty("time", timeStr)
                jsonObject.addProperty("page", page)
                jsonObject.addProperty("thread", threadName)
                jsonObject.addProperty("ex", ex.message)
                // This second report carries only the exception message, not the stack trace,
                // under a fixed label for restarts.
                CrashReportManager.reportException(Exception("关键路径崩溃"), jsonObject.toString())

                if (page != null && page.contains("SplashActivity")) {
                    // 开屏页崩溃则清缓存
                    SplashManager.clearAllSplashInfo()
                }
                // 重启应用
                val comicApplication = ComicApplication.getInstance()
                val intent = Intent(comicApplication, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val restartIntent = PendingIntent.getActivity(
                    comicApplication,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                //退出程序
                val mgr = comicApplication.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                activity?.finish()
                // The alarm must be set before killProcess below, since nothing after it runs; RTC
                // uses wall-clock time and does not wake the device.
                mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] =
                    restartIntent // 1秒钟后重启应用
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
