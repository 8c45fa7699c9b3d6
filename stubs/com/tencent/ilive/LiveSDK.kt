package com.tencent.ilive

import android.app.Application
import android.content.Context
import com.tencent.falco.base.libapi.login.LoginObserver
import com.tencent.falco.base.libapi.login.LoginRequest
import com.tencent.falco.base.libapi.login.NoLoginObserver
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.livesdk.accountengine.UserEngine
import com.tencent.livesdk.liveengine.LiveEngine
import com.tencent.livesdk.servicefactory.ServiceEnginScope
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder

// Stand-in for the live SDK's entry: registers the configured services in the engines; with no live
// server a sign-in fails and no room opens.
object LiveSDK {
    var config: LiveConfig? = null
    var loginRequest: LoginRequest? = null
    @JvmField var noLoginObserver: NoLoginObserver? = null

    val userEngine: UserEngine get() = BizEngineMgr.getInstance().userEngine
    val liveEngine: LiveEngine get() = BizEngineMgr.getInstance().liveEngine

    fun init(application: Application, liveConfig: LiveConfig) {
        config = liveConfig
        for (entry in liveConfig.serviceConfig.entries) {
            val builder = entry[1] as BaseServiceBuilder? ?: continue
            val accessor = when (entry[2] as ServiceEnginScope) {
                ServiceEnginScope.Room -> userEngine.currentRoomEngine.accessor
                ServiceEnginScope.User -> userEngine.accessor
                ServiceEnginScope.Live -> liveEngine.accessor
            }
            accessor.register(entry[0] as Class<*>, builder)
        }
    }

    fun initLoginData(request: LoginRequest) {
        loginRequest = request
    }

    fun updateAuthTicket(request: LoginRequest) {
        loginRequest = request
    }

    fun login(request: LoginRequest, observer: LoginObserver?) {
        loginRequest = request
        observer?.onLoginFail()
    }

    fun setNoLoginObserver(observer: NoLoginObserver) {
        noLoginObserver = observer
    }

    fun enterLive(context: Context, enterRoomConfig: EnterRoomConfig) {
    }
}
