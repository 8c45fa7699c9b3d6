package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveVideoStatus (not in the first commit).
public class LiveVideoStatus {
    public static int Pause;
    public static int Stop;
    public static int Unknown;
}
