package com.tencent.ilive

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.tencent.ilive.audiencepages.room.AudienceRoomActivity
import com.tencent.falco.base.libapi.login.LoginObserver
import com.tencent.falco.base.libapi.login.LoginRequest
import com.tencent.falco.base.libapi.login.NoLoginObserver
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.livesdk.accountengine.UserEngine
import com.tencent.livesdk.liveengine.LiveEngine
import com.tencent.livesdk.servicefactory.SdkServices
import com.tencent.livesdk.servicefactory.ServiceEnginScope
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder

// Stand-in for the live SDK's entry: registers its own and the configured services in the engines;
// with no live server a sign-in fails. enterLive opens the audience room page, which runs the
// modules the host app registered for it.
object LiveSDK {
    var config: LiveConfig? = null
    var loginRequest: LoginRequest? = null
    var application: Application? = null
    @JvmField var noLoginObserver: NoLoginObserver? = null

    val userEngine: UserEngine get() = BizEngineMgr.getInstance().userEngine
    val liveEngine: LiveEngine get() = BizEngineMgr.getInstance().liveEngine

    fun init(application: Application, liveConfig: LiveConfig) {
        config = liveConfig
        this.application = application
        SdkServices.registerDefaults(liveEngine.accessor, userEngine.accessor, userEngine.currentRoomEngine.accessor)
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
        val intent = Intent(context, AudienceRoomActivity::class.java)
            .putExtra(AudienceRoomActivity.EXTRA_ROOM_ID, enterRoomConfig.roomId)
            .putExtra(AudienceRoomActivity.EXTRA_SOURCE, enterRoomConfig.source)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
