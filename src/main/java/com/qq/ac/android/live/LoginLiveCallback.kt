package com.qq.ac.android.live

import com.qq.ac.android.utils.LogUtil
import com.tencent.falco.base.libapi.login.LoginObserver

/**
 * Result of signing the app's user in to the live SDK; a failure leaves the user a guest in the
 * rooms.
 */
class LoginLiveCallback : LoginObserver {
    override fun onLoginSuccess() {
        LogUtil.infoWithTag("LiveManager", "live login success")
    }

    override fun onLoginFail() {
        LogUtil.infoWithTag("LiveManager", "live login failed")
    }
}
