// Stand-in for the ad SDK's status.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() { return "0.0"; }
}
