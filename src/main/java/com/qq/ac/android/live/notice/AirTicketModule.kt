/*
 * Connects room push messages to the ticket banner, showing one ticket at a time as tracked by
 * ticketShown. Pushed tickets pass through AirTicketService.tryAddNotice and are queued while one
 * is shown, otherwise shown at once. When the banner finishes sliding, the dismiss action clears
 * the flag and pulls the next ticket for the current user; the same pull runs when the room
 * becomes visible with nothing shown.
 */
package com.qq.ac.android.live.notice

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.qq.ac.android.live.R
import com.qq.ac.android.live.proto.LiveProto
import com.tencent.falco.base.libapi.channel.PushCallback
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo
import com.tencent.falco.base.libapi.channel.helper.PushReceiver
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface

class AirTicketModule : RoomBizModule() {

    private val gson = Gson()
    var component: AirTicketComponent? = null
    var airTicketService: AirTicketService? = null
    var loginService: LoginServiceInterface? = null
    var pushReceiver: PushReceiver? = null
    /**
     * True from showTicket until the component's dismiss action runs; decides whether new tickets
     * are queued or shown.
     */
    var ticketShown: Boolean = false

    fun registerPushReceiver() {
        pushReceiver?.init(PUSH_TYPE_EXT_DATA, object : PushCallback {
            override fun onRecv(type: Int, bs: ByteArray?, info: MsgExtInfo?) {
                try {
                    // The payload is a protobuf envelope whose data field carries UTF-8 JSON;
                    // other commands, and tickets arriving while the page is not visible, are
                    // dropped. Any parse failure is logged and the message is lost.
                    val data = LiveProto.ExtData.parseFrom(bs)
                    val dataJson = data.data.toStringUtf8()
                    when (data.cmd) {
                        EXT_CMD_AIR_TICKET -> {
                            if (isUserVisibleHint) {
                                val bean = gson.fromJson<AirTicketBean>(dataJson, AirTicketBean::class.java)
                                dispatchTicket(bean)
                            }
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    Log.e("AirTicketModule", e.message)
                }
            }
        })
    }

    private fun fetchTicket() {
        var ticketBean: AirTicketBean? = null
        val service = airTicketService
        if (service != null) {
            // Guests are looked up with uid 0; if loginService is null the guest test also passes,
            // so uid becomes null.
            var uid: Long? = 0L
            if (loginService?.isGuest != true) {
                uid = loginService?.loginInfo?.businessUid?.toLong()
            }
            // A null result makes showTicket do nothing.
            ticketBean = service.takeByUin(uid)
        }
        showTicket(ticketBean)
    }

    private fun dispatchTicket(bean: AirTicketBean) {
        // Tickets that tryAddNotice rejects are dropped.
        if (airTicketService?.tryAddNotice(bean) == true) {
            if (ticketShown) {
                airTicketService?.addNotice(bean)
            } else {
                showTicket(bean)
            }
        }
    }

    fun showTicket(ticketBean: AirTicketBean?) {
        if (ticketBean != null) {
            ticketShown = true
            // Uses room id 0 when no enter-room info exists; the banner compares this id with the
            // notice's room.
            component?.showNotice(ticketBean, roomBizContext.enterRoomInfo?.roomId ?: 0L)
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        airTicketService = getLiveEngine().getService(AirTicketService::class.java)
        loginService = getUserEngine().getService(LoginServiceInterface::class.java)
        val roomPushService = getRoomEngine().getService(RoomPushServiceInterface::class.java)
        // If the push service is missing, pushReceiver stays null and the registration below does
        // nothing.
        pushReceiver = roomPushService?.createRoomPushReceiver()
        registerPushReceiver()
    }

    override fun onInflateComponent() {
        super.onInflateComponent()
        component = getComponentFactory().getComponent(AirTicketComponent::class.java)
                .setRootView(getRootView().findViewById(R.id.air_ticket_slot))
                .build() as AirTicketComponent?
        component?.setDismissAction {
            ticketShown = false
            fetchTicket()
        }
    }

    override fun onVisibleToUser(isVisibleToUser: Boolean) {
        super.onVisibleToUser(isVisibleToUser)
        // Pulls a waiting ticket when the room comes into view, since pushes arriving while hidden
        // are ignored.
        if (isVisibleToUser && !ticketShown) {
            fetchTicket()
        }
    }

    companion object {
        /**
         * Push channel type and ExtData command id that the receiver matches for ticket messages.
         */
        private const val PUSH_TYPE_EXT_DATA = 214
        private const val EXT_CMD_AIR_TICKET = 8
    }

}
