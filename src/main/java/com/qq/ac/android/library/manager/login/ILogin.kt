/*
 * Contract for a login method: an interactive login from an activity, and a suspending login with
 * an access token.
 */
package com.qq.ac.android.library.manager.login

import android.app.Activity
import com.qq.ac.android.bean.httpresponse.LoginResponse

interface ILogin {
    //登录接口
    fun login(activity: Activity, callBack: LoginImpl.IState)

    //使用accessToken直接登录
    suspend fun loginWithToken(accessToken: String): LoginResponse?
}
