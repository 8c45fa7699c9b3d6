package com.tencent.falco.utils;

// Stand-in for the live SDK's class DeviceInfoUtil (not in the first commit).
public class DeviceInfoUtil {
    public static String getDeviceName() { return null; }
}
