/*
 * Supplies the room-switch service with a room list, adding anchors loaded through
 * SwitchRoomViewModel to the list the service passes in. queryRoomList stores the incoming list,
 * callback and index, and attaches an observer once per view-model instance. It then asks the view
 * model for more anchors. The observer cuts the stored list at maxPosition, appends rooms with new
 * ids and reports the merged list to the callback. Between onCreate and onDestroy,
 * onEnterRoomEvent arrives through EventBus and requests more anchors when the entered room's
 * video is stopped or unknown.
 */
package com.qq.ac.android.live.switchroom

import android.content.Context
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.eventbus.EnterRoomEvent
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface
import com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus
import com.tencent.ilivesdk.roomswitchservice_interface.RoomSwitchInterface
import com.tencent.ilivesdk.roomswitchservice_interface.SwitchRoomInfo
import com.tencent.ilivesdk.roomswitchservice_interface.VideoType
import com.tencent.livesdk.servicefactory.ServiceAccessor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SwitchRoomInterfaceImpl(private val serviceAccessor: ServiceAccessor) : RoomSwitchInterface {
    private var queryRoomListTrigger: RoomSwitchInterface.QueryRoomListTrigger? = null
    private var roomListCallback: RoomSwitchInterface.IRoomList? = null
    /**
     * Last list passed to queryRoomList. The observer copies it as the base of each merged list.
     */
    private var roomInfoList: List<SwitchRoomInfo>? = null
    /**
     * Set after requestAnchorList returns true and cleared by each queryRoomList, so
     * onEnterRoomEvent requests at most once per query.
     */
    private var roomSwitched = false
    /**
     * View model that already carries the anchor-list observer, kept so the same instance is never
     * observed twice.
     */
    private var observedViewModel: SwitchRoomViewModel? = null

    companion object {
        private const val TAG = "SwitchRoomInterfaceImpl"
    }

    /**
     * This looks up the view model again on every access. ViewModelProvider returns one instance
     * per activity, and the factory runs only for the first request. With no current activity this
     * is null, and every caller then does nothing.
     */
    private val switchRoomViewModel: SwitchRoomViewModel?
        get() {
            val activity = LiveManager.getCurrentActivity()
            return if (activity != null) {
                ViewModelProvider(activity, object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return SwitchRoomViewModel(
                            serviceAccessor.getService(ToastInterface::class.java)
                        ) as T
                    }
                }).get(SwitchRoomViewModel::class.java)
            } else {
                null
            }
        }

    override fun clearEventOutput() {

    }

    override fun onCreate(context: Context?) {
        // onEnterRoomEvent receives events only while registered here, so onDestroy must pair with
        // this call.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun getQueryRoomListTrigger(): RoomSwitchInterface.QueryRoomListTrigger? {
        return queryRoomListTrigger
    }

    override fun setQueryRoomListTrigger(trigger: RoomSwitchInterface.QueryRoomListTrigger?) {
        queryRoomListTrigger = trigger
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: EnterRoomEvent) {
        Log.d(TAG, "onEnterRoomEvent")
        if (switchRoomViewModel == null) {
            return
        }
        // Goes on only once currentPosition has reached maxPosition. For example, currentPosition
        // 3 with maxPosition 5 returns here.
        if (switchRoomViewModel!!.currentPosition < switchRoomViewModel!!.maxPosition) {
            return
        }
        // Null until queryRoomList has run at least once.
        if (roomInfoList == null) {
            return

        }
        if (roomSwitched) {
            return
        }
        val roomServiceInterface =
                serviceAccessor.getService(RoomServiceInterface::class.java) ?: return
        val liveInfo = roomServiceInterface.liveInfo
        if (liveInfo != null) {
            //判断返回的是否是之前跳转的房间
            val currentRoomInfo = liveInfo.roomInfo
            // Acts only when the event's room is the room the service currently holds.
            if (currentRoomInfo == null || currentRoomInfo.roomId != event.roomId) {
                return
            }
            val mediaInfo = liveInfo.watchMediaInfo
            // A stopped or unknown video in that room requests more anchors, passing true as the
            // direction.
            if (mediaInfo?.mVideoStatus == LiveVideoStatus.Stop
                    || mediaInfo?.mVideoStatus == LiveVideoStatus.Unknown) {
                trySwitchRoom(true)
            }
        }
    }

    override fun queryRoomList(roomInfos: List<SwitchRoomInfo>?, direction: Int, index: Int, callback: RoomSwitchInterface.IRoomList?) {
        Log.d(TAG, "queryRoomList direction = " + direction + ", index = " + index)
        // Cleared before the new request so this query can mark a switch of its own.
        roomSwitched = false
        // Runs before roomInfoList and the callback are replaced. This works because the observer
        // reads those fields only when it fires, so it sees the new values.
        loadRoomInfo()
        roomInfoList = roomInfos
        switchRoomViewModel?.updatePosition(index)
        roomListCallback = callback
        // Direction 0 maps to up = true, and every other value maps to false.
        trySwitchRoom(direction == 0)
    }

    override fun closeRoomSwitch(): Boolean {
        return false
    }

    private fun trySwitchRoom(up: Boolean) {
        // The result is null when there is no current activity, and only true marks the room as
        // switched.
        val inCrease = switchRoomViewModel?.requestAnchorList(up)
        if (inCrease == true) {
            roomSwitched = true
        }
    }

    private fun loadRoomInfo() {
        val activity = LiveManager.getCurrentActivity() ?: return
        val viewModel = switchRoomViewModel ?: return
        // A repeat query with the same view model adds no second observer. A different activity
        // yields a different view model, which is observed anew.
        if (viewModel === observedViewModel) {
            return
        }
        observedViewModel = viewModel
        viewModel.observeAnchorList(activity, Observer { anchorInfoList ->
            if (anchorInfoList == null) {
                return@Observer
            }
            val roomList = mutableListOf<SwitchRoomInfo>()
            if (roomInfoList != null) {
                roomList.addAll(roomInfoList!!)
            }

            // Without a view model the cut index is 0, so the whole stored list is dropped.
            var cutIndex = switchRoomViewModel?.maxPosition ?: 0

            // Removes the entries from cutIndex onward. For example, 6 rooms with maxPosition 5
            // keeps indexes 0 to 4, while 5 rooms are left whole.
            if (roomList.size >= cutIndex + 1) {
                roomList.subList(cutIndex, roomList.size).clear()
            }
            // Appended rooms join roomList, so a room id that repeats inside anchorInfoList is
            // also added only once.
            for (anchorInfo in anchorInfoList) {
                var exist = false
                for (info in roomList) {
                    if (info.roomId == anchorInfo.getRoomId()) {
                        exist = true
                        break
                    }
                }
                if (!exist) {
                    val switchRoomInfo = SwitchRoomInfo()
                    // A null room id becomes 0 and a null live URL becomes a default value.
                    switchRoomInfo.roomId = anchorInfo.getRoomId() ?: 0
                    switchRoomInfo.videoType = VideoType.LIVE
                    switchRoomInfo.videoUrl = anchorInfo.getLiveUrl() ?: ""
                    roomList.add(switchRoomInfo)
                }

            }
            Log.d(TAG, "loadRoomInfoSuccess roomList.size = " + roomList.size)
            // Sends the merged list and its size to the callback saved by the latest
            // queryRoomList.
            roomListCallback?.onResult(0, roomList.size, roomList)
        })
    }

}
