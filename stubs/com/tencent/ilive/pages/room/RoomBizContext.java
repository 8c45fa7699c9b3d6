package com.tencent.ilive.pages.room;

import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;

// Stand-in for the live SDK's room context shared by a page's modules: the live info once the room is entered.
public class RoomBizContext {
    public LiveInfo mLiveInfo;
    public EnterRoomInfo enterRoomInfo = new EnterRoomInfo();
    public final RoomState roomState = new RoomState();

    public LiveRoomInfo getRoomInfo() {
        return mLiveInfo == null ? null : mLiveInfo.roomInfo;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return mLiveInfo == null ? null : mLiveInfo.anchorInfo;
    }

    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public static class RoomState {
        public boolean isSwipedScreen;
        public boolean isSwitchRoom;
    }
}
