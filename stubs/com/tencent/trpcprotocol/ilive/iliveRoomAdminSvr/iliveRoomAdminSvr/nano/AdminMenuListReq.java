package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class AdminMenuListReq (not in the first commit).
public class AdminMenuListReq {
    public com.tencent.ilive.pages.room.events.ShowLiveOverEvent.Source source;
}
