package com.tencent.okweb.framework.core.ui;

// Stand-in for the live SDK's class WebUiController (not in the first commit).
public class WebUiController {
    public void showErrorView(String s) {}
    public void showLoading() {}
    public void destroy() {}
    public WebUiController(Object o, CharSequence charSequence) {}
}
