package com.tencent.ilivesdk.liveconfigservice.impl;

// Stand-in for the live SDK's class Constant (not in the first commit).
public class Constant {
    public static java.lang.Object/*?*/ adapter;
    public static android.content.Context context;
    public static java.lang.Object/*?*/ configCenter;
}
