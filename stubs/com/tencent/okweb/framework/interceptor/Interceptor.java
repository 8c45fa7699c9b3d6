package com.tencent.okweb.framework.interceptor;

// Stand-in for the live SDK's class Interceptor (not in the first commit).
public class Interceptor {
}
