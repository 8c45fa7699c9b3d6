package com.tencent.ilivesdk.webcomponent;

// Stand-in for the live SDK's class WebComponentManager (not in the first commit).
public class WebComponentManager {
    public static Object getInstance() { return null; }
}
