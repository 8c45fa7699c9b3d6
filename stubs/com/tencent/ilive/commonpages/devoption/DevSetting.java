package com.tencent.ilive.commonpages.devoption;

// Stand-in for the live SDK's developer settings kept for the process: the room list to try.
public class DevSetting {
    public static String ROOM_LIST = "";
}
