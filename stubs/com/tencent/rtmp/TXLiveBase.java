// Stand-in for the player SDK's global setup.
package com.tencent.rtmp;

public class TXLiveBase {
    private static String appId;
    public static void setAppID(String id) { appId = id; }
}
