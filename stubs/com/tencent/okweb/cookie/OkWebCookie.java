package com.tencent.okweb.cookie;

// Stand-in for the live SDK's class OkWebCookie (not in the first commit).
public class OkWebCookie {
    public OkWebCookie(Object o) {}
}
