/*
 * Runs login through the Tencent QQ SDK and reports the outcome to a callback supplied by the
 * caller. login stores the IState and starts the SDK flow. The SDK then calls uiListener, which
 * passes the access token to notifySuccess, or else calls notifyError or notifyCancel, and each of
 * these forwards to the stored state. loginWithToken sends a token to the server over HTTP on the
 * IO dispatcher and returns a LoginResponse. logout and refreshLogin clear the login state, and
 * refreshLogin also offers the user a way to log in again.
 */
package com.qq.ac.android.library.manager.login

import android.app.Activity
import android.content.Intent
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.LoginResponse
import com.qq.ac.android.eventbus.event.LoginEvent
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.RequestHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.view.activity.LoginActivity
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * QQ 互联 SDK 登录实现
 */
object QQLoginManager : ILogin {
    /**
     * Each login call replaces this, so callbacks go to the most recent caller; before the first
     * login it is null and notifications are dropped.
     */
    private var loginState: LoginImpl.IState? = null

    private val tencent: Tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", ComicApplication.getInstance())
    val uiListener = object : IUiListener {
        override fun onCancel() {
            notifyCancel()
        }

        override fun onComplete(response: Any) {
            try {
                // If the response is not a JSONObject or lacks the token key, this throws, and the
                // error is reported as code "-1" with the exception message instead of escaping
                // the SDK callback.
                val access_token =
                    (response as org.json.JSONObject).getString(Constants.PARAM_ACCESS_TOKEN)
                notifySuccess(access_token)
            } catch (e: Exception) {
                notifyError("-1", "qqEx:" + e.message)
            }
        }

        override fun onError(uiError: com.tencent.tauth.UiError) {
            notifyError("-1", "qqOnErr:" + uiError.errorCode.toString() + "," + uiError.errorMessage)

        }

        // Warnings are ignored and loginState hears nothing about them.
        override fun onWarning(warningCode: Int) {

        }
    }

    override suspend fun loginWithToken(token: String): LoginResponse {
        val hashMap = HashMap<String, String>()
        hashMap.put("code", token)
        val url = RequestHelper.buildUrlWithParams("User/qqInfo", hashMap)
        // Any thrown exception, and any result that is null or not a LoginResponse, becomes a
        // LoginResponse with errorCode -4095, so callers only ever inspect the returned value.
        return withContext(Dispatchers.IO) {
            try {
                RequestHelper.getObject(url, LoginResponse::class.java) as? LoginResponse
                    ?: LoginResponse().apply { errorCode = -4095;msg = "数据解析为null" }
            } catch (e: Exception) {
                LoginResponse().apply { errorCode = -4095;msg = e.message }
            }
        }

    }

    override fun login(activity: Activity, iState: LoginImpl.IState) {
        // This must be set before tencent.login so that the listener's callbacks reach this
        // caller.
        this.loginState = iState
        val bundle = HashMap<String, Any>()
        // Asks for scope "all,server_side", allows QR-code login, restores landscape orientation
        // and hides the download link.
        bundle.put(Constants.KEY_SCOPE, "all,server_side")
        bundle.put(Constants.KEY_QRCODE, true)
        bundle.put(Constants.KEY_RESTORE_LANDSCAPE, true)
        bundle.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, false)// 是否显示下载链接
        tencent.login(activity, uiListener, bundle)
    }

    fun logout() {
        tencent.logout(ComicApplication.getInstance())
        // After the SDK logout, local login data is reset, and then the broadcast and the EventBus
        // post announce the LOGOUT state.
        LoginManager.resetLogin()
        LoginManager.resetAll()
        BroadcastManager.sendUserLogin(LoginBroadcastState.LOGOUT)
        EventBus.getDefault().post(LoginEvent(LoginEvent.getStateLogout()))
    }

    fun notifyCancel() {
        loginState?.onCancel()
    }

    fun notifyError(errCode: String, errMsg: String) {
        loginState?.onError(errCode, errMsg)

    }

    fun notifySuccess(code: String) {
        loginState?.onSuccess(code)
    }

    /**
     * This returns false at once, while the logout and dialog run later on the main thread; with a
     * null activity only the logout happens.
     */
    fun refreshLogin(activity: Activity?): Boolean {
        GlobalScope.launch(Dispatchers.Main) {
            LoginManager.logout()
            // 展示弹窗
            activity?.let {
                DialogHelper.showLoginExpireDialog(activity,
                    object : CommonDialog.OnPositiveBtnClickListener {
                        override fun onClick() {
                            val intent = Intent()
                            // NEW_TASK is needed because the intent is started from the
                            // application context rather than an Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.setClass(
                                ComicApplication.getInstance(),
                                LoginActivity::class.java
                            )
                            UIHelper.startIntent(ComicApplication.getInstance(), intent)
                        }
                    }, object : CommonDialog.OnNegativeBtnClickListener {
                        override fun onClick() {
                            // When the user declines to log in again while the teen-mode main
                            // screen is in front, teen mode is closed.
                            if (TeenManager.isTeenMainForeground()) {
                                TeenManager.closeTeenMode()
                            }
                        }
                    })
            }
        }
        return false
    }
}
