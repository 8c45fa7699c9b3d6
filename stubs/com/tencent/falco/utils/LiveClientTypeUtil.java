package com.tencent.falco.utils;

// Stand-in for the live SDK's class LiveClientTypeUtil (not in the first commit).
public class LiveClientTypeUtil {
    public static int getAppIdFromClientType(int i) { return 0; }
}
