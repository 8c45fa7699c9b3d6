package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

// Stand-in for the live SDK's room signature: the signature bytes and how long they stay valid.
public class RoomSigInfo {
    public byte[] room_sig;
    public int sig_period;
}
