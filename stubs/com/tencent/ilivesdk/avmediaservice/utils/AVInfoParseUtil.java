package com.tencent.ilivesdk.avmediaservice.utils;

// Stand-in for the live SDK's class AVInfoParseUtil (not in the first commit).
public class AVInfoParseUtil {
    public static android.os.Bundle getInfoBundle(String s) { return null; }
}
