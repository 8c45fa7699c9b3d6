/*
 * Connects a clickable view in the room layout to starting the live plugin, unless a float-window
 * permission prompt must be shown first. When the component is inflated, the module builds it over
 * the live_square_view view and sets a click listener. Each click calls interceptFloatWindow, and
 * calls LiveManager.initPlugin only when that returns false. The click is reported either way.
 */
package com.qq.ac.android.live.square

import android.view.View
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.LiveSharePreferenceUtil
import com.qq.ac.android.live.R
import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule

class LiveSquareModule : RoomBizModule() {

    private var component: LiveSquareComponent? = null

    override fun onInflateComponent() {
        super.onInflateComponent()
        component = componentFactory.getComponent(LiveSquareComponent::class.java)
                .setRootView(getRootView().findViewById<View>(R.id.live_square_view))
                .build() as LiveSquareComponent?
        component?.setClickListener {
            if (!interceptFloatWindow()) {
                LiveManager.initPlugin(rootView?.context)
            }
            LiveManager.reportButtonClick("tools", "ilive_tab")
        }
    }

    /**
     * Returns true only when the live engine is ready, the float-window permission is missing and
     * the prompt has not been shown before. In that case it requests the permission, and its
     * callback records whether the permission was then granted.
     */
    private fun interceptFloatWindow(): Boolean {
        if (!LiveManager.isLiveReady()) {
            return false
        }
        val fwPermissInterface = liveEngine.getService(FloatWindowPermissionInterface::class.java)
        val configInterface = liveEngine.getService(FloatWindowConfigServiceInterface::class.java)
        val permission = fwPermissInterface.hasFWPermission()
        if (permission) {
            // permission is true on this path, so the flag is always set to true here.
            configInterface.isFloatWindowEnabledOnce = permission
            return false
        }
        val isHavaPermission = LiveSharePreferenceUtil.INSTANCE.isFloatWindowPermissionShowed()
        if (isHavaPermission) {
            return false
        }
        fwPermissInterface.requestPermissionAndDoJump(object : Runnable {
            override fun run() {
                configInterface.isFloatWindowEnabledOnce = fwPermissInterface.hasFWPermission()
            }
        })
        return true
    }
}
