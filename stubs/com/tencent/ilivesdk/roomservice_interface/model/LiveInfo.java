package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveInfo (not in the first commit).
public class LiveInfo {
    public com.tencent.ilivesdk.roomservice_interface.model.LiveWatchMediaInfo watchMediaInfo;
    public com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo roomInfo;
    public LiveAnchorInfo anchorInfo;
}
