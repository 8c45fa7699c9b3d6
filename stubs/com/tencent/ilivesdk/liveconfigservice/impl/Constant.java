package com.tencent.ilivesdk.liveconfigservice.impl;

// Stand-in for the live SDK's class Constant (not in the first commit).
public class Constant {
    public static Object adapter;
    public static android.content.Context context;
    public static Object configCenter;
}
