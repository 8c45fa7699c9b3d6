/*
 * Inflates the close button into the stub passed to onCreate and decides on each tap whether to
 * close the room or first ask the user to stay. Until the preference reports the stay prompt as
 * shown, taps only post RoomCloseStayEvent and never reach the listener. The listener is read at
 * click time, so setCloseListener may run before or after onCreate.
 */
package com.qq.ac.android.live.closeroom

import android.view.View
import android.view.ViewStub

import com.qq.ac.android.live.LiveSharePreferenceUtil
import com.qq.ac.android.live.R
import com.qq.ac.android.live.eventbus.RoomCloseStayEvent
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseComponent
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseListener
import com.tencent.ilive.uicomponent.UIBaseComponent

import org.greenrobot.eventbus.EventBus

class CustomRoomCloseComponentImpl : UIBaseComponent(),  RoomCloseComponent {
    private var closeListener: RoomCloseListener? =null
    var closeButton: View?=null

    override fun onCreate(convertView: View?) {
        super.onCreate(convertView)
        // Throws a ClassCastException if the container hands over anything but a ViewStub,
        // including null.
        val closeView = convertView as ViewStub
        closeView.layoutResource = R.layout.ilive_room_close_btn_layout
        closeButton = closeView.inflate()

        closeButton?.setOnClickListener{
            // Close directly once the stay prompt has been shown, otherwise ask for it first
            if(LiveSharePreferenceUtil.INSTANCE.isCloseRoomStayShowed()) {
                // With no listener set yet, the tap is silently dropped.
                closeListener?.onCloseClick()
            }
            else{
                EventBus.getDefault().post(RoomCloseStayEvent())
            }
        }
    }

    override fun setCloseListener(listener: RoomCloseListener) {
        closeListener = listener
    }
}
