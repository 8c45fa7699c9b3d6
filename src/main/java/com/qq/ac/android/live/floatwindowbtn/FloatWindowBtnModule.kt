/*
 * Builds the float-window button in the room's slot, plays its guide once per stored preference
 * flag when a room is entered, and wires the click to a float-window permission flow. Clicking
 * first enables the float window once, then asks for permission; the callback finishes the current
 * activity if permission is held and otherwise reverts that one-time enable. onInflateComponent
 * must run before onEnterRoom for the guide to appear, since component is set only there.
 */
package com.qq.ac.android.live.floatwindowbtn

import android.app.Activity
import com.qq.ac.android.live.LiveSharePreferenceUtil
import com.qq.ac.android.live.R
import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule

class FloatWindowBtnModule : RoomBizModule() {
    private var component: FloatWindowBtnComponent? = null

    override fun onEnterRoom(isSwitchRoom: Boolean) {
        super.onEnterRoom(isSwitchRoom)

        val instance = LiveSharePreferenceUtil.INSTANCE
        // The flag is written before showGuide is called, so the guide counts as shown even if
        // component is still null at that point.
        if (!instance.isFloatWindowGuideShowed()) {
            instance.setFloatWindowGuideShowed(true)
            component?.showGuide()
        }
    }

    override fun onInflateComponent() {
        super.onInflateComponent()
        component = componentFactory.getComponent(FloatWindowBtnComponent::class.java)
                .setRootView(rootView.findViewById(R.id.operate_float_window_btn_slot))
                .build()

        component?.setOnClickAction {
            val configService = BizEngineMgr.getInstance().liveEngine
                    .getService<FloatWindowConfigServiceInterface>(FloatWindowConfigServiceInterface::class.java)
            // Enabled before the permission request so the float window can open if the flow ends
            // with permission granted.
            configService.setFloatWindowEnabledOnce(true)

            val service =
                BizEngineMgr.getInstance().liveEngine
                        .getService(FloatWindowPermissionInterface::class.java)
            // context must be an Activity here; it is both passed to the permission flow and
            // finished when permission is held.
            service.requestPermissionAndDoJump(context as Activity, Runnable {
                if (service.hasFWPermission()) {
                    val activity:Activity = context as Activity
                    activity.finish()
                } else {
                    // Without permission the one-time enable set above is turned back off.
                    configService.setFloatWindowEnabledOnce(false)
                }
            })
        }
    }
}
