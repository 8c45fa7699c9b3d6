package com.tencent.falco.utils;

// Stand-in for the live SDK's class HexUtil (not in the first commit).
public class HexUtil {
    public static String bytesToHexString(com.tencent.ilivesdk.avmediaservice.logic.roomsig.RoomSigInfo roomSigInfo) { return null; }
}
