package com.tencent.okweb.framework.widget;

// Stand-in for the live SDK's class IWebInstance (not in the first commit).
public class IWebInstance {
    public void getView() {}
}
