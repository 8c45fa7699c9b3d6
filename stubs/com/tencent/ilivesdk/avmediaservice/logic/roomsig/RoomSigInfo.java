package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

// Stand-in for the live SDK's class RoomSigInfo (not in the first commit).
public class RoomSigInfo {
    public Object room_sig;
    public Object sig_period;
    public int length;
}
