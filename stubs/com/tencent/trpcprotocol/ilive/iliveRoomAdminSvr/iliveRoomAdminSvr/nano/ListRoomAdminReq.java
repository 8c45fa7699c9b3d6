package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

// Stand-in for the live SDK's class ListRoomAdminReq (not in the first commit).
public class ListRoomAdminReq {
    public java.lang.Object/*?*/ masterUid;
    public long roomId;
    public org.json.JSONObject state;
}
