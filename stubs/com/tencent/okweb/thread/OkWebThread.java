package com.tencent.okweb.thread;

// Stand-in for the live SDK's class OkWebThread (not in the first commit).
public class OkWebThread {
    public static void init() {}
}
