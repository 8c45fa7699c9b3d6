/*
 * Runs the app's QQ and WeChat sign-in flow and tears sessions down again. doLogin asks the
 * provider picked by getLoginByType for a code, swaps it for basic user info, then fetches
 * business info, filling the shared account object in those two stages. A failure at either stage
 * is reported to the monitor and resets the stored login state. On success, saveLoginState writes
 * the account to SharedPreferences as JSON and mirrors key fields into MMKV, then push binding and
 * broadcasts follow, and the teen-mode query is started. logout and clearUserData wipe per-user
 * caches, while clearLoginState and clearMmkvCache erase only the stored credentials.
 */
package com.qq.ac.android.library.manager.login

import android.app.Activity
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.BaseAccountNew
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.enumstate.LoginType
import com.qq.ac.android.bean.httpresponse.UserBusinessInfoResponse
import com.qq.ac.android.community.message.MessageNoticeManager
import com.qq.ac.android.community.publish.edit.viewmodel.PublishEditViewModel
import com.qq.ac.android.community.publish.tag.viewmodel.PostTagSelectModel
import com.qq.ac.android.eventbus.event.LoginEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.CartoonFacade
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.db.facade.RecentUsedTagFacade
import com.qq.ac.android.library.db.facade.TagHistoryFacade
import com.qq.ac.android.library.db.facade.VoteBoxFacade
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.ComicReadTimeManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.usertask.TaskManager
import com.qq.ac.android.library.monitor.cms.LoginMonitor
import com.qq.ac.android.push.PushManager
import com.qq.ac.android.qqmini.QQMiniUtil
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.utils.CrashReportUtils
import com.utils.MMKVUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.IOException

object LoginImpl {
    /**
     * Single in-memory account shared by the whole flow: doLogin sets basicInfo and then
     * businessInfo, saveLoginState and saveAccountToMmkv read it, and logout clears it. It is
     * written from an IO coroutine and read on the main thread without locking.
     */
    var account: BaseAccountNew = BaseAccountNew()

    /**
     * Returns at once when offline. Only a WX session gets refreshed; QQ falls into the empty
     * branch and NONE matches neither, so both do nothing.
     */
    fun refreshWxLoginState() {
        if (!NetWorkManager.getInstance().isConnected) {
            return
        }
        // 微信刷新块儿
        if (LoginManager.getCurrentLoginType() == LoginType.QQ) {
        } else {
            if (LoginManager.getCurrentLoginType() == LoginType.WX) {
                WXLoginManager.refreshCurrent()
            }
        }
    }

    // 仅仅清理 缓存登陆信息，不能清理缓存
    fun clearLoginState() {
        // Resets the in-memory type first, then the stored type (0) and the serialized account
        // bean, and last the MMKV mirror; the account object, favorites and history are left as
        // they are.
        LoginManager.setLoginType(LoginType.NONE)
        SharedPreferencesUtil.setLoginType(0)
        SharedPreferencesUtil.setLoginBean("")
        clearMmkvCache()
    }

    // 仅仅清理 缓存登陆信息，不能清理缓存
    fun clearMmkvCache() {
        // Blanks each field that saveAccountToMmkv writes, so the MMKV copy reads as logged out:
        // type 0 and empty strings.
        MMKVUtils.setLoginType(0)
        MMKVUtils.setFakedUin("")
        MMKVUtils.setNickName("")
        MMKVUtils.setQqHead("")
        MMKVUtils.setOpenId("")
        MMKVUtils.setAccessToken("")
    }

    /**
     * Wipes per-user local data such as the task list, comic favorites and history, the sign
     * cache, message notices and several counters; login credentials are not touched here.
     */
    fun clearUserData() {
        CacheFacade.removeCache("USER_DB_COUNT")
        TaskManager.getInstance().clearTasks()
        ComicFacade.clearFavorites()
        ComicFacade.clearHistory()
        //清理领取礼包cookie
        CacheFacade.removeCache("SIGN_DATA")
        SharedPreferencesUtil.putString("USER_ACOUNT", null)
        SharedPreferencesUtil.putLong("HISTORY_REFRESH_TIME", 0L)
        SharedPreferencesUtil.setSignReadingTimeReport(0L)
        MessageNoticeManager.clearAll()
        SharedPreferencesUtil.clearLevelUpFromNum()
    }

    fun doLogin(type: LoginType, ctx: Activity) {
        // Types other than QQ and WX map to null, so the ?. call skips login entirely and no
        // IState callback fires, which means no cancel or fail broadcast is sent either.
        val login = getLoginByType(type)
        login?.login(ctx, object : IState {
            override fun onCancel() {
                onLoginCancel(type)

            }

            override fun onError(errCode: String, errMsg: String) {
                onLoginFail(type)
                reportCmsError(errCode, errMsg, type)
            }

            override fun onSuccess(code: String) {
                // Runs on IO so the token exchange and the business-info request stay off the main
                // thread; the LOAD_USER_INFO broadcast goes out before either starts.
                GlobalScope.launch(Dispatchers.IO) {
                    BroadcastManager.sendUserLogin(LoginBroadcastState.LOAD_USER_INFO)
                    val response = getLoginByType(type)?.loginWithToken(code)
                    // 1. 拿到数据并且校验
                    if (response == null || !response.isSuccess || response.data == null) {
                        //异常监控
                        reportCmsError(
                            "-2",
                            "${response?.errorCode},${response?.msg}",
                            type
                        )
                        // Error code -2 marks a failure at the token-exchange stage; with no
                        // response at all the message reads "null,null".
                        onLoginFail(type)
                        return@launch
                    }
                    account.basicInfo = response.data
                    // The login type is set only once basic info is in; if the business step then
                    // fails, clearLoginState in onLoginFail sets it back to NONE.
                    LoginManager.setLoginType(type)

                    val businessResponse = getBusinessInfo()
                    // 2. 拿到数据并且校验
                    if (businessResponse == null || !businessResponse.isSuccess || businessResponse.data == null || account == null) {
                        // -3 marks the business-info stage. getBusinessInfo never returns null, so
                        // a network or parse problem arrives here as a response with errorCode
                        // -4095.
                        reportCmsError(
                            "-3",
                            "${businessResponse?.errorCode},${businessResponse?.msg}",
                            type
                        )
                        onLoginFail(type)
                        return@launch
                    }

                    //登录成功
                    account.businessInfo = businessResponse.data
                    // onLoginSuccess is launched on Main and returns at once, so
                    // registerTeenListener may start its query before the success state has been
                    // saved.
                    onLoginSuccess(type)
                    //刷新一次白名单
                    registerTeenListener()
                }
            }
        })
    }

    /**
     * Clears stored login state, shows a cancel toast for QQ, WX or any other type, then
     * broadcasts LOGIN_FAIL, so to broadcast listeners a cancel looks the same as a failed login.
     */
    private fun onLoginCancel(type: LoginType) = GlobalScope.launch(Dispatchers.Main) {
        clearLoginState()
        if (type == LoginType.QQ) {
            ToastHelper.showAlertRes(ActivitiesManager.getTopActivity(), R.string.qq_login_cancel)
        } else if (type == LoginType.WX) {
            ToastHelper.showAlertRes(ActivitiesManager.getTopActivity(), R.string.wx_login_cancel)
        } else {
            ToastHelper.showAlertRes(ActivitiesManager.getTopActivity(), R.string.login_cancel)
        }
        BroadcastManager.sendUserLogin(LoginBroadcastState.LOGIN_FAIL)
    }

    // Like onLoginCancel, these run on the main thread: the sign-in answer may arrive on a worker,
    // and a toast needs a looper.
    private fun onLoginFail(type: LoginType) = GlobalScope.launch(Dispatchers.Main) {
        clearLoginState()
        ToastHelper.showAlertRes(ActivitiesManager.getTopActivity(), R.string.login_fail)
        BroadcastManager.sendUserLogin(LoginBroadcastState.LOGIN_FAIL)
    }

    /**
     * State is saved before the push binding, permission request, broadcast and LoginEvent, so
     * each of them runs after the account has been persisted. The last-login type is stored as 1
     * for QQ and 2 for WX; NONE leaves it unchanged.
     */
    private fun onLoginSuccess(type: LoginType) = GlobalScope.launch(Dispatchers.Main) {
        saveLoginState(type)

        PushManager.bindAccount(LoginManager.getFakedUin())
        PublishPermissionManager.instance.requestPermission(true, null)

        BroadcastManager.sendUserLogin(LoginBroadcastState.LOGIN_SUCCESS)

        EventBus.getDefault().post(LoginEvent(LoginEvent.getStateLogin()))

        if (type == LoginType.QQ) {
            SharedPreferencesUtil.setLastLoginType(1)
        } else if (type == LoginType.WX) {
            SharedPreferencesUtil.setLastLoginType(2)
        }
    }

    fun logout() {
        // Per-user data is cleared only while a session is active; the provider logout, MMKV wipe,
        // mini-program release and the counters below run on every call, even when already logged
        // out.
        if (LoginManager.isLoggedIn()) {
            PushManager.unbindAccount(LoginManager.getFakedUin())
            PublishEditViewModel.deleteDraft()
            PostTagSelectModel.clearDrafts()
            account.clear()
            ComicFacade.clearFavorites()
            ComicFacade.clearHistory()
            CacheFacade.saveCache("FEEDBACK_PAGE_APPEAL_URL", "")
            CacheFacade.saveCache("FEEDBACK_PAGE_URL", "")
            NovelHistoryFacade.INSTANCE.clearAll()
            NovelCollectionFacade.INSTANCE.clear()
            // 清理漫画收藏与历史
            CartoonFacade.clearHistories()
            CartoonFacade.clearCollections()
            // 清理本地缓存时长
            ComicReadTimeManager.clearLocal()
            // 关注状态缓存清理
            RelationshipUtil.clearFollowed()
            // 用户中心数据缓存
            CacheFacade.saveCache("USER_CENTER_ASYNC_CACHE", "")
            // 投稿权限状态清理
            PublishPermissionManager.instance.resetPermissionState()
        }
        // The provider to log out is chosen by the type still held in LoginManager; nothing
        // earlier in this method changes it.
        if (LoginManager.getCurrentLoginType() == LoginType.QQ) {
            QQLoginManager.logout()
        } else if (LoginManager.getCurrentLoginType() == LoginType.WX) {
            WXLoginManager.logout()
        }
        clearMmkvCache()
        QQMiniUtil.release(ComicApplication.getInstance())
        SharedPreferencesUtil.putLong(
            "WAIT_BUBBLE_CLEAR_TIME",
            0L
        )
        SharedPreferencesUtil.putInt("WAIT_FREE_LOCAL_NUM", 0)
        //清除最近使用的tag
        RecentUsedTagFacade.instance.clearAll()
        //清除投票
        VoteBoxFacade.INSTANCE.clearVotes()
        // 清除tag浏览记录
        TagHistoryFacade.INSTANCE.clearAll()
    }

    /**
     * Builds the User/getUserInfo URL with no extra parameters and runs the request on IO. It
     * never returns null: a null parse result or an IOException becomes a response with errorCode
     * -4095 and a message. Other exception types are not caught and reach the caller.
     */
    suspend fun getBusinessInfo(): UserBusinessInfoResponse {
        val url = RequestHelper.buildUrlWithParams("User/getUserInfo", HashMap<String, String>())
        return withContext(Dispatchers.IO) {
            try {
                RequestHelper.getObject(url, UserBusinessInfoResponse::class.java)
                    ?: UserBusinessInfoResponse().apply {
                        errorCode = -4095
                        msg = "数据解析为null"
                    }
            } catch (e: IOException) {
                UserBusinessInfoResponse().apply {
                    errorCode = -4095
                    msg = e.message
                }
            }
        }
    }

    /**
     * Keeps local teen mode in line with the server: the mode is opened or closed only when the
     * answer differs from the current setting, so a matching answer causes no switch. A failed
     * query is ignored and the current mode stays.
     */
    private val iTeen = object : TeenManager.ITeen {
        override fun onSuccess(isTeen: Boolean) {
            val currentIsTeenMode = TeenManager.isTeenModeEnabled()
            if (currentIsTeenMode != isTeen) {
                if (isTeen) {
                    TeenManager.openTeenMode()
                } else {
                    TeenManager.closeTeenMode()
                }
            }
        }

        override fun onFail(code: Int) {

        }
    }

    /**
     * Maps the type to its provider singleton; NONE or any other value yields null, which doLogin
     * treats as nothing to do.
     */
    private fun getLoginByType(type: LoginType): ILogin? {
        return when (type) {
            LoginType.QQ -> {
                QQLoginManager
            }
            LoginType.WX -> {
                WXLoginManager
            }
            else -> {
                null
            }
        }
    }

    private fun registerTeenListener() {
        TeenManager.queryTeenMode(iTeen)
    }

    /**
     * 重登录
     * 返回true表示执行重登录操作
     */
    fun checkLoginStatus(activity: Activity): Boolean {
        // Delegates to the active provider's refresh; with no login type set it returns false
        // without asking either provider.
        return if (LoginManager.getCurrentLoginType() == LoginType.QQ) {
            QQLoginManager.refreshLogin(activity)
        } else if (LoginManager.getCurrentLoginType() == LoginType.WX) {
            WXLoginManager.refreshForActivity(activity)
        } else {
            false
        }
    }

    /**
     * Tags monitor reports with "2" for WX and "4" for QQ; a NONE type is not sent to the monitor
     * and goes to the crash reporter instead.
     */
    private fun reportCmsError(errCode: String, errMsg: String, type: LoginType) {
        when (type) {
            LoginType.WX -> {
                LoginMonitor.INSTANCE.reportLoginError(
                    errCode,
                    errMsg,
                    "2"
                )
            }

            LoginType.QQ -> {
                LoginMonitor.INSTANCE.reportLoginError(
                    errCode,
                    errMsg,
                    "4"
                )
            }

            LoginType.NONE -> {
                CrashReportUtils.reportException(Exception("reportCmsErr"), "type=none")
            }

        }
    }

    /**
     * Callback contract handed to a provider's login: onSuccess receives the code that doLogin
     * then exchanges through loginWithToken, onError carries the provider's code and message for
     * reporting, and onCancel ends the attempt without a report.
     */
    interface IState {
        fun onCancel()
        fun onSuccess(code: String)
        fun onError(errCode: String, errMsg: String)
    }

    /**
     * Persists only an account that passes check(): the stored type is 1 for QQ and 2 for any
     * other type, and the whole account is saved as Gson JSON before the MMKV mirror is written.
     * An account that fails check() leaves the same empty stored state as clearLoginState, though
     * the in-memory type is kept.
     */
    fun saveLoginState(type: LoginType) {
        if (account.check()) {
            if (type == LoginType.QQ) {
                SharedPreferencesUtil.setLoginType(1)
            } else {
                SharedPreferencesUtil.setLoginType(2)
            }
            SharedPreferencesUtil.setLoginBean(GsonUtil.getGson().toJson(account, BaseAccountNew::class.java))
            saveAccountToMmkv()
        } else {
            SharedPreferencesUtil.setLoginType(0)
            SharedPreferencesUtil.setLoginBean("")
            clearMmkvCache()
        }
    }

    fun saveAccountToMmkv() {
        // Stores the enum ordinal, unlike the 1/2 scheme in SharedPreferences, so reordering
        // LoginType changes the stored number; any null basicInfo field is written as an empty
        // string.
        MMKVUtils.setLoginType(LoginManager.getCurrentLoginType().ordinal)
        MMKVUtils.setFakedUin(account.basicInfo?.fakedUin ?: "")
        MMKVUtils.setNickName(account.basicInfo?.nickName ?: "")
        MMKVUtils.setQqHead(account.basicInfo?.qqHead ?: "")
        MMKVUtils.setOpenId(account.basicInfo?.openid ?: "")
        MMKVUtils.setAccessToken(account.basicInfo?.accessToken ?: "")
    }
}
