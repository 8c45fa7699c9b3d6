package com.tencent.okweb.webview;

// Stand-in for the live SDK's class BaseWebView (not in the first commit).
public class BaseWebView {
    public void getLayoutParams() {}
    public void setLayoutParams(android.widget.FrameLayout.LayoutParams layoutParams) {}
    public Object getLeft() { return null; }
    public Object getTop() { return null; }
    public Object setBackgroundColor(int i) { return null; }
    public void addIReceivedErrorListener(com.tencent.okweb.webview.listeners.IReceivedError iReceivedError) {}
    public void loadUrl(String s) {}
    public String getTitle() { return null; }
}
