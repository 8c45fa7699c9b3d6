package com.tencent.okweb.framework.calljs;

// Stand-in for the live SDK's class JSCallDispatcher (not in the first commit).
public class JSCallDispatcher {
    public static Object with(Object o) { return null; }
}
