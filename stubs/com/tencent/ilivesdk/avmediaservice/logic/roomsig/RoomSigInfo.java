package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

// Stand-in for the live SDK's class RoomSigInfo (not in the first commit).
public class RoomSigInfo {
    public java.lang.Object/*?*/ room_sig;
    public java.lang.Object/*?*/ sig_period;
    public int length;
}
