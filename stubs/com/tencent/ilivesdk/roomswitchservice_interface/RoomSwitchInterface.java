package com.tencent.ilivesdk.roomswitchservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

// Stand-in for the live SDK's service that supplies the list of rooms the audience swipes through.
public interface RoomSwitchInterface extends ServiceBaseInterface {
    QueryRoomListTrigger getQueryRoomListTrigger();
    void setQueryRoomListTrigger(QueryRoomListTrigger trigger);
    void queryRoomList(List<SwitchRoomInfo> roomInfos, int direction, int index, IRoomList callback);
    boolean closeRoomSwitch();

    interface QueryRoomListTrigger {
        void onTrigger();
    }

    interface IRoomList {
        void onResult(int code, int size, List<SwitchRoomInfo> roomList);
    }
}
