/*
 * Tracks whether teen mode is on, keeping the flag in shared preferences and asking the server
 * only when queried. Opening or closing writes the flag first, then posts a TeenEvent on EventBus,
 * then refreshes the beacon user params. queryTeenMode fetches the server state through the shared
 * TeenStateModel and reports it to an ITeen callback. Reads go through isTeenModeEnabled, which
 * counts a logged-out user as not in teen mode and clears a saved true flag for them.
 */
package com.qq.ac.android.teen.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.ComicBeaconConfig
import com.qq.ac.android.teen.activity.TeenMainActivity
import com.qq.ac.android.teen.event.TeenEvent
import com.qq.ac.android.teen.model.TeenStateModel
import com.qq.ac.android.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 *  青少年模式管理
 */
object TeenManager {
    interface ITeen {
        fun onSuccess(enable: Boolean)
        fun onFail(errCode: Int)
    }

    private val stateModel = TeenStateModel()

    /**
     * 开启青少年模式
     */
    fun openTeenMode() {
        SharedPreferencesUtil.setTeenMode(true)
        // Event code 0 means opened and 1 means closed. It is posted after the flag is written, so
        // a subscriber that reads isTeenModeSaved sees the new value.
        EventBus.getDefault().post(TeenEvent(0))
        ComicBeaconConfig.setBeaconUserParams()
    }

    /**
     * 关闭青少年模式
     */
    fun closeTeenMode() {
        SharedPreferencesUtil.setTeenMode(false)
        EventBus.getDefault().post(TeenEvent(1))
        ComicBeaconConfig.setBeaconUserParams()
    }

    /**
     * 查询是否青少年模式
     */
    fun queryTeenMode(iTeen: ITeen) {
        // Runs on the main dispatcher, so both callbacks land on the main thread. The request
        // itself moves to IO inside requestTeenState.
        GlobalScope.launch(Dispatchers.Main) {
            val userStatus = stateModel.requestTeenState(TeenStateModel.GET)
            // A null response from a failed request reports -1. A response that is not successful
            // reports its own errorCode.
            if (userStatus?.isSuccess() != true) {
                iTeen.onFail(userStatus?.errorCode ?: -1)
            } else {
                // A response with no data counts as disabled.
                iTeen.onSuccess(userStatus.data?.isTeenMode() ?: false)
            }
        }
    }

    /**
     * 获取青少年模式code值
     * 1 关闭青少年模式
     * 2 开启青少年模式
     */
    fun getTeenModeCode(): String {
        return if(isTeenModeEnabled()){
            "2"
        } else {
            "1"
        }
    }

    /**
     * 获取青少年模式开启与否（本地保存的值）
     */
    fun isTeenModeSaved(): Boolean{
        return SharedPreferencesUtil.isTeenMode()
    }

    /**
     * 获取青少年模式开启与否
     */
    fun isTeenModeEnabled(): Boolean{
        // This is not a pure read: when logged out, it resets a saved true flag to false, so a
        // later login starts with teen mode off.
        return if(LoginManager.isLoggedIn()) {
            isTeenModeSaved()
        } else {
            if (isTeenModeSaved()) {
                SharedPreferencesUtil.setTeenMode(false)
            }
            false
        }
    }

    /**
     * 青少年模式页面是否在前台
     */
    fun isTeenMainForeground(): Boolean{
        val am: ActivityManager = ComicApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val runningTaskList = am.appTasks
            if (runningTaskList.isNotEmpty()) {
                val runningTaskInfo = runningTaskList[0]?.taskInfo
                // Matches when the base activity's class name contains the simple name of
                // TeenMainActivity.
                if (runningTaskInfo != null && runningTaskInfo.baseActivity?.className?.contains(TeenMainActivity::class.java.simpleName) == true) {
                    return true
                }
            }
        } else {
            //noinspection deprecation
            val runningTaskList = am.getRunningTasks(1)
            if (runningTaskList.isNotEmpty()) {
                val runningTaskInfo = runningTaskList[0]
                if (runningTaskInfo != null && runningTaskInfo.baseActivity?.className?.contains(TeenMainActivity::class.java.simpleName) == true) {
                    return true
                }
            }
        }
        return false
    }
}
