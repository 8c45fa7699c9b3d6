package com.tencent.okweb.framework.calljs;

// Stand-in for the live SDK's class JSCallDispatcher (not in the first commit).
public class JSCallDispatcher {
    public static java.lang.Object/*?*/ with(java.lang.Object o) { return null; }
}
