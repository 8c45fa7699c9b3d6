/*
 * Shows the manager icon only to room admins. The component is built on the operate_manager_slot
 * view in onInflateComponent. On room entry the module listens for AudAdminEvent and asks the
 * supervision service whether the current login uid is an admin for the anchor and room. It asks
 * again after each successful room re-login. Both sources set visibility, so the latest answer
 * wins. Clicking the icon sends a click report, then posts ShowSupervisionHistoryEvent.
 */
package com.qq.ac.android.live.manager

import android.content.Context
import android.view.View

import androidx.lifecycle.Observer

import com.qq.ac.android.live.R
import com.tencent.falco.base.libapi.datareport.DataReportInterface
import com.tencent.falco.base.libapi.login.LoginObserver
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.ilive.audiencepages.room.events.AudAdminEvent
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface

class ManagerModule : RoomBizModule() {

    private var component: ManagerComponent? = null

    private fun initComponent() {
        // If the factory result is null, component stays null and the later visibility calls do
        // nothing.
        component = componentFactory.getComponent(ManagerComponent::class.java)
                .setRootView(rootView.findViewById(R.id.operate_manager_slot))
                .build() as ManagerComponent?

        component?.setDismissCallback {
            // The click is reported before the history event is posted.
            reportHistoryClicked()
            event.post(ShowSupervisionHistoryEvent())
        }
    }

    private fun initSupervise() {

        val loginService = roomEngine.getService(LoginServiceInterface::class.java)
        val loginInfo = loginService.loginInfo
        // Stays 0 when there is no login info, and the admin query is still sent with 0.
        var loginUin: Long = 0L

        if (loginInfo != null) {
            loginUin = loginInfo.uid
        }

        roomEngine.getService(SupervisionServiceInterface::class.java)
                .roomAdminInterface.isAdmin(
                        roomBizContext.mLiveInfo.anchorInfo.uid,
                        roomBizContext.roomInfo.roomId,
                        loginUin,
                        object : RoomAdminInterface.QueryIsAdminCallback {
                            override fun onSuccess(targetUid: Long, isAdmin: Boolean) {
                                if (isAdmin) {
                                    component?.setVisibility(View.VISIBLE)
                                } else {
                                    component?.setVisibility(View.GONE)
                                }
                            }

                            // A failed query leaves the icon's visibility as it was.
                            override fun onFail(isHost: Boolean,
                                                errCode: Int,
                                                errMsg: String) {
                            }
                        })
    }

    private fun listenAudAdminEvent() {
        event.observe(AudAdminEvent::class.java, object :Observer<AudAdminEvent> {
            override fun onChanged(t: AudAdminEvent?) {
                // A null event is treated as not admin and hides the icon.
                if (t != null && t.isAdmin) {
                    component?.setVisibility(View.VISIBLE)
                } else {
                    component?.setVisibility(View.GONE)
                }
            }
        })
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
    }

    override fun onInflateComponent() {
        initComponent()
    }

    override fun onEnterRoom(isFollowed: Boolean) {
        super.onEnterRoom(isFollowed)
        // The event observer is registered before the first query so that admin changes pushed
        // during the room are also applied.
        listenAudAdminEvent()
        initSupervise()

        // Re-running the query after re-login makes the icon follow the admin status of the newly
        // logged-in account.
        roomEngine.getService(LoginServiceInterface::class.java).addRoomReLoginObserver(object : LoginObserver {
            override fun onLoginSuccess() {
                initSupervise()
            }

            override fun onLoginFail() {

            }
        })
    }

    private fun reportHistoryClicked() {
        val dataReportInterface = roomEngine.getService(DataReportInterface::class.java)

        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("manager_history")
                .setModuleDesc("管理历史")
                .setActType("click")
                .setActTypeDesc("管理历史按钮点击一次")
                .addKeyValue("room_type", roomBizContext.mLiveInfo.roomInfo.roomType)
                .addKeyValue("room_mode", 0)
                .send()
    }
}
