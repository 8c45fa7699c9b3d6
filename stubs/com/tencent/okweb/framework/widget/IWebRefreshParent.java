package com.tencent.okweb.framework.widget;

// Stand-in for the live SDK's class IWebRefreshParent (not in the first commit).
public class IWebRefreshParent {
}
